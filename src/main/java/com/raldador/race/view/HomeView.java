package com.raldador.race.view;

import com.raldador.race.xui.gamestate.XGSGameStateBase;

/**
 * 基地（车库）：在3D车库里展示选中的车，上面是XGSHome和XGSFreeView。
 */
public class HomeView extends GameStateView {

	public HomeView() {
	}

	@Override
	protected XGSGameStateBase createState() {
		return null;
	}
}
