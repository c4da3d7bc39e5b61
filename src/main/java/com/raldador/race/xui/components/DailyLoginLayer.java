/*
 * Modal panel that offers a fixed gold reward with a single claim button. Claiming adds the gold,
 * stores the start of the next local day as a millisecond timestamp, saves user data and removes
 * the layer. It then notifies the listener given to the constructor with an event whose source is
 * this layer. cycle and handleEvent only serve the button group, and every touch is consumed.
 */
package com.raldador.race.xui.components;

import java.util.Calendar;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

/**
 * 每日登录奖励：领取今天的金币，下次奖励在明天零点。领取后离开状态并通知listener。
 */
public class DailyLoginLayer extends ComponentBase implements XActionListener {
	/** 每日登录奖励的金币 */
	private static final int DAILY_GOLD = 2000;

	private XActionListener listener;
	private XButtonGroup buttons = new XButtonGroup();
	private XButton btn_get = null;

	public DailyLoginLayer(XActionListener onClose) {
		listener = onClose;
		init();
	}

	@Override
	public void init() {
		super.init();
		ScreenManager screen = ScreenManager.sharedScreenManager();
		XColorRect shade = new XColorRect(0, 0, (int) screen.getWidth(), (int) screen.getHeight(), 0xff000000);
		shade.setAlpha(0.75f);
		addChild(shade);

		XNode panel = new XColorRect(0, 0, 360, 220, 0xff24406a);
		panel.setAnchorPoint(0.5f, 0.5f);
		panel.setPos(screen.getCenterX(), screen.getCenterY());
		addChild(panel);

		XLabel title = new XLabel("每日登录奖励", 28, 1 | 16);
		title.setPos(0, -95);
		panel.addChild(title);

		XSprite coin = new XSprite(ResDefine.DailyView.DAILY_COIN_1);
		coin.setPos(-60, -10);
		panel.addChild(coin);
		XLabelAtlas gold = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, "" + DAILY_GOLD, 11);
		gold.setAnchorPoint(0, 0.5f);
		gold.setPos(-20, -10);
		panel.addChild(gold);

		btn_get = XButton.createNoImgButton(-70, 45, 140, 48);
		btn_get.addChild(new XColorRect(0, 0, 140, 48, 0xfff0a020));
		XLabel text = new XLabel("领取", 26, 1 | 2);
		text.setPos(70, 24);
		btn_get.addChild(text);
		btn_get.setActionListener(this);
		panel.addChild(btn_get);
		buttons.addButton(btn_get);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// Presses from any other source, or while the layer has no game state, are ignored before
		// any gold is added.
		if (e.getSource() != btn_get || getXGS() == null) {
			return;
		}
		UserData data = UserData.instance();
		data.addGold(DAILY_GOLD);
		// 下次奖励：明天零点
		Calendar next = Calendar.getInstance();
		// Uses the default time zone. The four fields are set to today's 00:00:00.000, then one
		// day is added. For example, a claim at 15:30 on the 31st stores 00:00 on the 1st of the
		// next month, because Calendar.add rolls the month over.
		next.set(Calendar.HOUR_OF_DAY, 0);
		next.set(Calendar.MINUTE, 0);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		next.add(Calendar.DAY_OF_MONTH, 1);
		// The stored value is the next allowed claim time, not the moment of this claim.
		data.setDailyLastTime(next.getTimeInMillis());
		data.save();
		Debug.logd("RACE_DAILY", "daily gold " + DAILY_GOLD + ", next " + next.getTime());
		// The layer is removed before the listener runs, so the listener sees it already detached.
		removeFromParent();
		if (listener != null) {
			listener.actionPerformed(new XActionEvent(this));
		}
	}

	@Override
	public void cycle(float dt) {
		buttons.cycle();
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		buttons.handleEvent(event);
		return true;
	}
}
