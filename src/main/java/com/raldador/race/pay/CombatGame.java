package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.tools.Debug;

/**
 * 对战赛（争霸赛）。RaceActivity在开关打开时init；init之后基地才显示争霸赛按钮。
 */
public class CombatGame {
	private static CombatGame instance = null;

	private Activity activity = null;
	private boolean inited = false;

	private CombatGame() {
	}

	public static CombatGame getInstance() {
		if (instance == null) {
			instance = new CombatGame();
		}
		return instance;
	}

	public void init(Activity act) {
		activity = act;
		inited = true;
	}

	public boolean isInit() {
		return inited;
	}

	/**
	 * 开始争霸赛（0 基地的按钮，1 争霸赛刚开启时自动弹出）。争霸赛本身随issue 14到来，现在只记一笔。
	 */
	public void startCombat(int source) {
		Debug.logd("RACE_COMBAT", "startCombat " + source);
	}
}
