/*
 * Post-race result panel built from a GameResult: a title with win or loss and, except in modes 2
 * and 4, the rank; three stars lit up to result.star; and the gold. Mode TYPE_COMBAT adds
 * reputation and rank from user data. Otherwise a win outside mode 5 looks for the next level that
 * is not of type 5 and, if there is one, adds a next button. Home switches the activity to
 * HomeView; next stores the chosen level and switches to GameView. The first cycle may add a
 * GiftType2 popup on top.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XSprite;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameView;
import com.raldador.race.view.HomeView;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

/**
 * 结算：名次或输赢、星数、本场金币（已记入存档，黄金赛翻倍后的数），争霸赛另有声望和排名。
 * 按钮回基地，赢了且后面还有关卡（黄金赛除外）时可以进下一关。
 */
public class SummaryLayer extends ComponentBase implements XActionListener {
	private static final int PANEL_W = 480;
	private static final int PANEL_H = 340;

	private GameResult result;
	private XButtonGroup buttons = new XButtonGroup();
	private XButton btn_home = null;
	private XButton btn_next = null;
	/** 下一关，没有时为-1 */
	private int next_level = -1;
	private boolean gift_offered = false;

	public SummaryLayer(GameResult result) {
		this.result = result;
		init();
	}

	@Override
	public void init() {
		super.init();
		ScreenManager screen = ScreenManager.sharedScreenManager();
		// The panel is centered on the screen.
		int left = (int) (screen.getCenterX() - PANEL_W / 2);
		int top = (int) (screen.getCenterY() - PANEL_H / 2);
		float cx = screen.getCenterX();
		Debug.logd("RACE_SUMMARY", "mode " + result.gameMode + " star " + result.star + " gold " + result.gold);

		addChild(new XColorRect(0, 0, (int) screen.getWidth(), (int) screen.getHeight(), 0x80000000));
		addChild(new XColorRect(left, top, PANEL_W, PANEL_H, 0xF0202840));

		// 逃亡赛、追击赛只论输赢，其他按名次
		String outcome = result.star > 0 ? "胜利" : "失败";
		// Modes 2 and 4 show only win or loss; all other modes prefix the rank.
		if (result.gameMode != 2 && result.gameMode != 4) {
			outcome = "第" + result.rank + "名  " + outcome;
		}
		XLabel title = new XLabel(outcome, 32, 1 | 16);
		title.setPos(cx, top + 20);
		addChild(title);

		for (int i = 0; i < 3; i++) {
			// Texture index 1 is used for stars below result.star. For example, star 2 gives lit,
			// lit, unlit.
			XSprite star = new XSprite(ResDefine.BaseRes.LUCK_STAR_TEX[i < result.star ? 1 : 0]);
			// The three stars sit at cx-48, cx and cx+48.
			star.setPos(cx + (i - 1) * 48, top + 100);
			addChild(star);
		}

		XLabel gold_text = new XLabel("金币", 24, 8 | 2);
		gold_text.setPos(cx - 10, top + 160);
		addChild(gold_text);
		// Shows result.gold as stored in the result, with no further scaling here.
		XLabelAtlas gold = new XLabelAtlas(48, ResDefine.SummaryView.SUMMARY_SHUZI_TEXT, "" + result.gold, 13);
		gold.setAnchorPoint(0, 0.5f);
		gold.setPos(cx + 10, top + 160);
		addChild(gold);

		if (result.gameMode == LevelInfo.TYPE_COMBAT) {
			UserInfo user = UserData.instance().getUserInfo();
			XLabel rank = new XLabel("声望：" + user.getReputation() + "  排名：" + user.getRank(), 24, 1 | 2);
			rank.setPos(cx, top + 205);
			addChild(rank);
		} else if (result.star > 0 && result.gameMode != 5) {
			// Starts after the current level and skips levels of type 5. For example, current 3,
			// with level 4 of type 5 and level 5 of another type, gives 5. Running past the end
			// leaves next_level at -1.
			int level = UserData.instance().getCurrentLevel() + 1;
			while (level < GameConfig.instance().maps.size() && GameConfig.instance().getLevelInfo(level).level_type == 5) {
				level++;
			}
			if (level < GameConfig.instance().maps.size()) {
				next_level = level;
			}
		}

		// Home is centered alone (cx-80 with width 160) or moves left to make room for next.
		btn_home = addButton("返回基地", next_level < 0 ? cx - 80 : cx - 180, top + PANEL_H - 80, 0xFF3A6EA5);
		if (next_level >= 0) {
			btn_next = addButton("下一关", cx + 20, top + PANEL_H - 80, 0xFF2E9E4A);
		}
	}

	private XButton addButton(String text, float x, float y, int color) {
		XButton btn = XButton.createNoImgButton((int) x, (int) y, 160, 56);
		btn.addChild(new XColorRect(0, 0, 160, 56, color));
		XLabel label = new XLabel(text, 26, 1 | 2);
		label.setPos(80, 28);
		btn.addChild(label);
		btn.setActionListener(this);
		buttons.addButton(btn);
		addChild(btn);
		return btn;
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_home) {
			Debug.logd("RACE_SUMMARY", "home");
			// Clearing the field makes later events from this button fail the source check, so the
			// switch happens once.
			btn_home = null;
			RaceActivity.getInstance().changeGameState(new HomeView());
		} else if (e.getSource() == btn_next) {
			Debug.logd("RACE_SUMMARY", "next " + next_level);
			btn_next = null;
			// The level is stored before the state change to GameView.
			UserData.instance().setCurrentLevel(next_level);
			RaceActivity.getInstance().changeGameState(new GameView());
		}
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		// The flag limits the gift offer to the first cycle.
		if (!gift_offered) {
			// 结算界面上推荐礼包（已在状态上才能加层），关掉礼包不弹买金币
			gift_offered = true;
			GiftType2 gift = GiftType2.create();
			// create may return null, in which case no popup is added.
			if (gift != null) {
				gift.hidePopupBuyGoldOnClose(true);
				getXGS().addComponent(gift);
			}
		}
		// The buttons keep cycling whether or not a gift popup was added.
		buttons.cycle();
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		buttons.handleEvent(event);
		return true;
	}
}
