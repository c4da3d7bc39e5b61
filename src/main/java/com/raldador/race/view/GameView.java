package com.raldador.race.view;

import com.raldador.race.xui.gamestate.XGSGame;
import com.raldador.race.xui.gamestate.XGSGameStateBase;

/**
 * 比赛界面：加载当前关卡的赛道和车，然后在3D世界上运行XGSGame。
 */
public class GameView extends GameStateView {

	public GameView() {
	}

	@Override
	protected XGSGameStateBase createState() {
		return new XGSGame(this, true);
	}
}
