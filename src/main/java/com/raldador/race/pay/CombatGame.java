/*
 * Singleton that starts a combat race by setting the current level to maps.size() and switching to
 * a fresh GameView, either at once or after a yes/no dialog. init() must run first, because the
 * dialog uses its activity. After the race, endCombat() turns stars into reputation. showRank()
 * then layers the leaderboard, plus avatar selection when the race began from the prompt.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.UserData;
import com.raldador.race.view.GameView;
import com.raldador.race.xui.components.AvatarSelectLayer;
import com.raldador.race.xui.components.RankLayer;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.Debug;

/**
 * 对战赛（争霸赛）。RaceActivity在开关打开时init；init之后基地才显示争霸赛按钮。
 * 争霸赛是关卡表之后的一关（关卡号大于GameConfig.maps.size()，见GameConfig.getLevelInfo），按名次计；
 * 结果按星数加声望，声望决定玩家在排行榜上的名次。
 */
public class CombatGame {
	/** 每颗星的声望 */
	static final int REPUTATION_PER_STAR = 100;

	private static CombatGame instance = null;

	private Activity activity = null;
	private boolean inited = false;
	/** 本场争霸赛从哪里开始的（见startCombat） */
	private int source = 0;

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
		// 争霸赛开启：基地弹窗问一次（XGSHome弹出后清掉）
		UserData.instance().combat_b_open = true;
	}

	public boolean isInit() {
		return inited;
	}

	/**
	 * 开始争霸赛
	 * @param source 0 基地的按钮，直接开赛；1 争霸赛刚开启时自动弹出，先问玩家
	 */
	public void startCombat(int source) {
		Debug.logd("RACE_COMBAT", "startCombat " + source);
		// Stored for showRank(), which runs after the race and needs to know how it began.
		this.source = source;
		if (source == 0) {
			start();
			return;
		}
		// The dialog is built on the UI thread; choosing later only closes it, so nothing starts.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setTitle("争霸赛").setMessage("争霸赛开始了，是否参加？")
						.setNegativeButton("稍后", null)
						.setPositiveButton("参加", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								start();
							}
						}).show();
			}
		});
	}

	private void start() {
		// maps.size() is the first level number past the level table, which is the combat slot.
		UserData.instance().setCurrentLevel(GameConfig.instance().maps.size());
		LibFortuneWheelSdk.getInstance().setXlistener(null);
		RaceActivity.getInstance().changeGameState(new GameView());
	}

	/**
	 * 争霸赛结束（GameView调用，存档之前）：星数换声望
	 */
	public void endCombat(GameResult result) {
		// Example: 3 stars add 300 reputation, moving the player 300 places up the ranking.
		UserData.instance().addReputation(result.star * REPUTATION_PER_STAR);
		Debug.logd("RACE_COMBAT", "endCombat star " + result.star + " rank " + UserData.instance().getUserInfo().getRank());
	}

	/**
	 * 争霸赛结算之后在比赛状态上打开排行榜，显示新名次；争霸赛刚开启（从弹窗进入）时先在上面选头像
	 */
	public void showRank(XGSGameStateBase xgs) {
		RankLayer rank = new RankLayer();
		xgs.addComponent(rank);
		if (source == 1) {
			xgs.addComponent(new AvatarSelectLayer(rank));
		}
	}
}
