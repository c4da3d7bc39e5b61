package com.raldador.race.view;

import com.raldador.race.xui.gamestate.XGSEmpty;
import com.raldador.race.xui.gamestate.XGSGameStateBase;

/**
 * 第一次进入游戏时播放的开场CG。
 */
public class CGView extends GameStateView {

	public CGView() {
	}

	@Override
	protected XGSGameStateBase createState() {
		return new XGSEmpty(this);
	}
}
