/*
 * Callbacks that the 2D UI raises for button presses, canvas readiness and sub-state changes.
 */
package com.raldador.race.ui.core;

/**
 * 2D UI界面的事件回调（由RaceActivity实现）
 */
public interface XUIEventListener {
	void onXUIButtonEvent(int newstate);

	/** 2D画布已创建（或重新创建），可以开始显示界面 */
	void onXUIInitialized();

	void onXUISubStateChanged(int newsub_state);
}
