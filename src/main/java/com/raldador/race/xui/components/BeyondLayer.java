/*
 * Shows a full-screen panel after a race in which the player moved up the ranking. create builds
 * the layer only when the player's current rank number is smaller than the rank before the race.
 * init adds a title with how many places were gained, a cell for the player that animates its
 * rank, a cell for a generated player placed just below, and a continue button. cycle drives both
 * cells and the button group, and handleEvent feeds every touch to the buttons. Pressing continue
 * adds a SummaryLayer for the same result and removes this layer.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;

import com.raldador.race.data.GameResult;
import com.raldador.race.data.NameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

/**
 * 超越好友：比赛让玩家在排行榜上前进了，就显示玩家（名次滚动到新名次）和被超越的人，继续后是结算界面。
 */
public class BeyondLayer extends ComponentBase implements XActionListener {
	/** 名次滚动的时间（秒） */
	private static final float RANK_ANIMATION_TIME = 1.0f;

	private GameResult result;
	private UserInfo player;
	private BeyondCell cell_player = null;
	private BeyondCell cell_other = null;
	private XButtonGroup buttons = new XButtonGroup();
	private XButton btn_next = null;

	private BeyondLayer(GameResult result, UserInfo player) {
		this.result = result;
		this.player = player;
		init();
	}

	/**
	 * @return 没有超越任何人（赛后名次没有比赛前靠前）时为null
	 */
	public static BeyondLayer create(GameResult result) {
		UserInfo player = UserData.instance().getUserInfo();
		// A smaller rank number is the better place. Equal or larger numbers, e.g. rank 12 after
		// last_rank 12, return null, so callers must check for null.
		if (player.getRank() >= result.last_rank) {
			return null;
		}
		return new BeyondLayer(result, player);
	}

	@Override
	public void init() {
		super.init();
		ScreenManager screen = ScreenManager.sharedScreenManager();
		// The constructor is private and only create calls it, so this is always at least 1. For
		// example, last_rank 15 and rank 12 give 3.
		int passed = result.last_rank - player.getRank();
		Debug.logd("RACE_BEYOND", "rank " + result.last_rank + " -> " + player.getRank());

		addChild(new XColorRect(0, 0, (int) screen.getWidth(), (int) screen.getHeight(), 0xC0000000));
		XLabel title = new XLabel("超越了" + passed + "名玩家！", 30, 1 | 16);
		title.setPos(screen.getCenterX(), 10);
		addChild(title);

		// 刚被超越的人：现在紧跟在玩家后面，声望比玩家低
		UserInfo other = new UserInfo(player.getRank() + 1, NameConfig.instance().getRandomName(),
				Math.max(0, player.getReputation() - Utils.randomInRange(1, 100)), Utils.randomInRange(0, 8));
		// Both cells share this left edge, 266 px left of the screen center, and are stacked at y
		// 50 and y 250.
		float x = screen.getCenterX() - 266;
		cell_player = new BeyondCell(player, true);
		cell_player.setPos(x, 50);
		addChild(cell_player);
		// The animation is started once here and is advanced by the cell_player.cycle calls in
		// cycle.
		cell_player.rankAnimation(RANK_ANIMATION_TIME);
		cell_other = new BeyondCell(other, false);
		cell_other.setPos(x, 250);
		addChild(cell_other);

		btn_next = XButton.createNoImgButton((int) screen.getWidth() - 170, (int) screen.getHeight() - 70, 150, 56);
		btn_next.addChild(new XColorRect(0, 0, 150, 56, 0xFF2E9E4A));
		XLabel text = new XLabel("继续", 26, 1 | 2);
		text.setPos(75, 28);
		btn_next.addChild(text);
		btn_next.setActionListener(this);
		buttons.addButton(btn_next);
		addChild(btn_next);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// btn_next is the only button that has this layer as its listener.
		if (e.getSource() == btn_next) {
			// The summary gets the same GameResult, so it shows this race's gold and stars.
			getXGS().addComponent(new SummaryLayer(result));
			removeFromParent();
		}
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		// The two cells are advanced here with the frame's dt, in addition to super.cycle.
		cell_player.cycle(dt);
		cell_other.cycle(dt);
		buttons.cycle();
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		buttons.handleEvent(event);
		// Returns true for every event, so the layer takes all touches while it is shown.
		return true;
	}
}
