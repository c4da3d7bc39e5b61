/*
 * Shows the cover screen by pushing XGSCover onto the 2D stack. It marks itself fully loaded right
 * after setup, since it loads nothing.
 */
package com.raldador.race.view;

import android.app.Activity;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.xui.gamestate.XGSCover;
import com.raldador.race.xui.gamestate.XGSGameStateBase;

/**
 * 封面：上面是XGSCover，放进画布后就接收触摸。
 */
public class CoverView extends GameStateView {

	public CoverView() {
	}

	@Override
	protected XGSGameStateBase createState() {
		return new XGSCover(this);
	}

	@Override
	public void initWithParam(Activity act, FrameLayout main, RaceView2D ui, JPCTSurfaceView gl) {
		super.initWithParam(act, main, ui, gl);
		// This is set after super so that the state is already pushed when isCompleteLoaded()
		// turns true.
		setCompleteLoaded(true);
	}
}
