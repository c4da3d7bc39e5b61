/*
 * Presents a gold-purchase dialog with five offers and a close button, all in one button group so
 * they can be disabled together. init builds the dimmed backdrop and the panel, creates each offer
 * with createButton, and scales the panel in with the buttons disabled until the motion ends. An
 * offer tap records its index and starts a RaldadorPay payment with this layer as the callback;
 * onSuccess then closes the dialog. close scales the panel away before telling the listener: an
 * event carrying the offer index after a purchase, or null after the close button.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;

/**
 * @title 金币购买层
 */
public class BuyGoldLayer extends ComponentBase implements XActionListener,
		RaldaDorPayCallback {

	// 背景
	XSprite bg = null;

	// buttons
	XButtonGroup buttons = new XButtonGroup();

	// 购买按钮
	XButton[] btn_buy = new XButton[5];

	// 按钮坐标x
	float[] f_btn_x = { 125, 345, 22, 232, 442 };

	// 按钮坐标y（按行）
	float[] f_btn_y = { 70, 192 };

	// 关闭按钮
	XButton btn_close = null;

	// 当前货币多少
	XLabelAtlas label_now_gold = null;

	// 点击后回调
	XActionListener listener = null;

	// 当前选中
	private int fee_index = -1;

	/**
	 * @title 金币购买层
	 */
	public BuyGoldLayer(XActionListener listener) {
		this.listener = listener;
		init();
	}

	@Override
	public void actionPerformed(XActionEvent xae) {

		// Button k always pays offer k, so btn_buy's order matches the RaldadorPay gold and price
		// tables that init reads by the same index.
		if (xae.getSource() == btn_buy[0]) {
			fee_index = 0;
			RaldadorPay.getInstance().pay(0,this);
		}

		else if (xae.getSource() == btn_buy[1]) {
			fee_index = 1;
			RaldadorPay.getInstance().pay(1,this);
		}

		else if (xae.getSource() == btn_buy[2]) {
			fee_index = 2;
			RaldadorPay.getInstance().pay(2,this);
		}

		else if (xae.getSource() == btn_buy[3]) {
			fee_index = 3;
			RaldadorPay.getInstance().pay(3,this);
		}
		
		else if (xae.getSource() == btn_buy[4]) {
			fee_index = 4;
			RaldadorPay.getInstance().pay(4,this);
		}

		else if (xae.getSource() == btn_close) {
			// Disabling all buttons and resetting fee_index before close blocks further taps
			// during the exit motion and makes the listener receive null rather than an earlier
			// offer index.
			buttons.setEnableOnAllButtons(false);
			fee_index = -1;
			close();
		}
	}

	/**
	 * @title 界面关闭操作
	 */
	public void close() {
		// Exit motion: grow to 1.1 in 0.1s, then shrink to nothing in 0.2s.
		XMotion m1 = new XScaleTo(0.1f, 1.1f);
		XMotion m2 = new XScaleTo(0.2f, 0f);

		XSequence seq = new XSequence(m1, m2);
		seq.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				if (listener != null) {
					XActionEvent evt = null;
					// A fee_index of -1 means the dialog closed without a purchase; 0 to 4 name
					// the offer that was paid for.
					if (fee_index >= 0) {
						evt = new XActionEvent(fee_index);
					}
					listener.actionPerformed(evt);
				}
				BuyGoldLayer.this.removeFromParent();
			}
		});
		bg.runMotion(seq);
	}

	/**
	 * @title 创建购买button
	 * @param layout 布局类型
	 * @param res_gold 金币图片
	 * @param gold 金币数量
	 * @param price 售价
	 */
	public XButton createButton(int layout, String res_gold, int gold, int price) {

		// Builds an offer button, adds it to the group and the panel, and returns it for the
		// caller to position. Layout 0 shows coin, gold amount and price; layout 1 also shows a
		// price badge. Any other layout value returns null.
		XSprite fee_gold = new XSprite(res_gold);
		XLabelAtlas text_fee = new XLabelAtlas(48, ResDefine.BuyGoldView.JIFEI_JINBI, "" + gold, 10);
		text_fee.setScale(0.95f);
		text_fee.setAnchorPoint(0, 0.5f);

		XNode node = new XNode();
		node.init();

		XLabelAtlas text_buy = new XLabelAtlas(48, ResDefine.BuyGoldView.JIFEI_SHOUJIA, ""
				+ price, 10);
		text_buy.setAnchorPoint(0, 0.5f);
		text_buy.setPos(0, -4);
		node.addChild(text_buy);

		XSprite suijia = null;
		// When RACER_CT_NOFACE is set, the price digits are hidden and alternate images replace
		// the price symbol, the badge and the layout 1 background.
		if (ConfigUtils.RACER_CT_NOFACE) {
			text_buy.setVisible(false);
			suijia = new XSprite("image/buy_gold/jifei_fuhao_1.png");
		} else {
			suijia = new XSprite(ResDefine.BuyGoldView.JIFEI_FUHAO);
		}
		// 售价信息
		suijia.setAnchorPoint(0, 0.5f);
		suijia.setPos(text_buy.getWidth(), text_buy.getPosY());
		node.addChild(suijia);

		node.setContentSize(text_buy.getWidth() + suijia.getWidth(),
				suijia.getHeight());

		// 售价背景
		XSprite fee_another = null;
		// The badge image is chosen by price: 10 and 14 each have their own, and 20 and 29 share
		// one. Any other price leaves fee_another null, and layout 1 calls methods on it, so
		// layout 1 needs one of these four prices.
		switch (price) {
		case 10:
			if (ConfigUtils.RACER_CT_NOFACE) {
				fee_another = new XSprite("image/buy_gold/jifei_10_1.png");
			} else {
				fee_another = new XSprite(ResDefine.BuyGoldView.JIFEI_10);
			}
			break;

		case 14:
			if (ConfigUtils.RACER_CT_NOFACE) {
				fee_another = new XSprite("image/buy_gold/jifei_15_1.png");
			} else {
				fee_another = new XSprite(ResDefine.BuyGoldView.JIFEI_15);
			}
			break;

		case 20:
		case 29:
			if (ConfigUtils.RACER_CT_NOFACE) {
				fee_another = new XSprite("image/buy_gold/jifei_30_1.png");
			} else {
				fee_another = new XSprite(ResDefine.BuyGoldView.JIFEI_30);
			}
			break;
		}

		
		XButton btn = null;
		switch (layout) {
		case 0:
			btn = XButton
					.createImgsButton(ResDefine.BuyGoldView.JIFEI_BG1);
			btn.setTouchRangeScale(0.9f);
			btn.setActionListener(this);
			buttons.addButton(btn);

			bg.addChild(btn);

			fee_gold.setPos(fee_gold.getWidth() * 0.5f + 12, btn.getHeight()
					* 0.5f);
			btn.addChild(fee_gold);

			text_fee.setPos(fee_gold.getPosX() + fee_gold.getWidth() * 0.5f - 15, fee_gold.getPosY()
					- text_fee.getHeight() * 0.5f - 3);
			// Amounts below 100000 have fewer digits, so the text starts 15 pixels further right,
			// at the coin's right edge.
			if (gold < 100000) {
				text_fee.setPosX(fee_gold.getPosX() + fee_gold.getWidth() * 0.5f);
			}
			btn.addChild(text_fee);

			// Centers the price node horizontally on the gold amount and places it below, with a
			// 17-pixel gap here and a 10-pixel gap in layout 1.
			node.setPos(
					text_fee.getPosX() + (text_fee.getWidth() - node.getWidth())
							* 0.5f,
					text_fee.getPosY()
							+ (text_fee.getHeight() + node.getHeight()) * 0.5f
							+ 17);
			btn.addChild(node);
			break;

		case 1:

			if (ConfigUtils.RACER_CT_NOFACE) {
				btn = XButton.createImgsButton(ResDefine.BuyGoldView.JIFEI_BG1);
			} else {
				btn = XButton
						.createImgsButton(ResDefine.BuyGoldView.JIFEI_BG2);
			}

			btn.setTouchRangeScale(0.9f);
			btn.setActionListener(this);
			buttons.addButton(btn);
			bg.addChild(btn);

			if (ConfigUtils.RACER_CT_NOFACE) {
				fee_another.setPos(fee_another.getWidth() * 0.5f, fee_another
						.getHeight()
						* 0.5f + 2);
				btn.addChild(fee_another);
			} else {
				fee_another.setPos(fee_another.getWidth() * 0.5f + 63,
						fee_another.getHeight() * 0.5f + 8);
				btn.addChild(fee_another);
			}

			fee_gold.setPos(fee_gold.getWidth() * 0.5f + 12, fee_gold.getHeight()
					* 0.8f + 10);
			btn.addChild(fee_gold);

			text_fee.setPos(fee_gold.getPosX()
					+ fee_gold.getWidth() * 0.5f - 10, fee_gold.getPosY() - text_fee.getHeight()	* 0.5f + 4);
			btn.addChild(text_fee);

			node.setPos(
					text_fee.getPosX() + (text_fee.getWidth() - node.getWidth())
							* 0.5f,
					text_fee.getPosY()
							+ (text_fee.getHeight() + node.getHeight()) * 0.5f
							+ 10);
			btn.addChild(node);

			break;
		}

		return btn;
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);

		if (buttons != null) {
			buttons.cycle();
		}
	}

	/**
	 * @title 更新游戏货币显示
	 */
	public void freshNowGold() {
		label_now_gold.setString("" + UserData.instance().getGold());
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Always returns true, so the dialog takes every event even when no button handles it.
		if (super.handleEvent(event)) {
			return true;
		}

		if (buttons != null && buttons.handleEvent(event)) {
			return true;
		}
		return true;
	}

	@Override
	public void init() {
		super.init();
		float scrcenter_x = ScreenManager.sharedScreenManager().getCenterX();
		float scrcenter_y = ScreenManager.sharedScreenManager().getCenterY();
		XColorRect mRectFrame = new XColorRect(0, 0, (int) ScreenManager
				.sharedScreenManager().getWidth(), (int) ScreenManager
				.sharedScreenManager().getHeight(), 0xFF000000);
		addChild(mRectFrame);
		mRectFrame.setAlpha(0.75f);

		bg = new XSprite(ResDefine.BuyGoldView.JIFEI_BG);
		bg.setPos(scrcenter_x, scrcenter_y);
		addChild(bg);

		// 添加按钮
		for (int i = 0; i < btn_buy.length; i++) {

			// 行
			int row = i / 2;
			// row = i / 2 capped at 1 puts offers 0 and 1 in the top row and 2, 3 and 4 in the
			// bottom row; i = 4 gives 2, which is capped to 1.
			if (row > 1) {
				row = 1;
			}
			// 布局
			int ltype = 1;
			// Layout 1 is the default. Once the FIRST_CHARGE_AWARD count is above zero, every
			// offer uses layout 0; the first two use layout 0 in any case.
			if (UserData.instance()
					.getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD) > 0) {
				ltype = 0;
			}
			// 前两个按钮固定使用布局0
			if (i < 2) {
				ltype = 0;
			}

			// The coordinate tables are offsets from the panel's top-left corner, because the
			// panel's children are positioned relative to its center.
			float btn_x = -bg.getWidth() * 0.5f + f_btn_x[i];
			float btn_y = -bg.getHeight() * 0.5f + f_btn_y[row];

			String res_gold = ResDefine.DailyView.DAILY_COIN_3;

			// The coin image is chosen by gold amount: up to 120000 uses coin 1, up to 345000 coin
			// 2, and anything larger coin 3; e.g. 200000 gets coin 2.
			if (RaldadorPay.BUY_GOLD_COUNT[i] <= 120000) {
				res_gold = ResDefine.DailyView.DAILY_COIN_1;
				} else if (RaldadorPay.BUY_GOLD_COUNT[i] <= 345000) {
				res_gold = ResDefine.DailyView.DAILY_COIN_2;
			}

			btn_buy[i] = createButton(ltype, res_gold,
					RaldadorPay.BUY_GOLD_COUNT[i],
					RaldadorPay.FEE_MONEY[i]);
			btn_buy[i].setPos(btn_x, btn_y);
		}

		// 关闭按钮
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setPos(bg.getWidth() * 0.5f - 57, -bg.getHeight() * 0.5f
				+ 30);
		btn_close.setTouchRangeScale(2.0f);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);

		// 当前货币多少
		label_now_gold = new XLabelAtlas(48, ResDefine.Common.JIDI_JINBI2_TEXT, ""
				+ UserData.instance().getGold(), 10);
		label_now_gold.setColor(0xFFFFFFFF);
		label_now_gold.setAnchorPoint(0, 0.5f);
		label_now_gold.setPos(
				bg.getWidth() * 0.5f - 164,
				bg.getHeight() * 0.5f - label_now_gold.getHeight() * 1.5f - 6);
		bg.addChild(label_now_gold);

		// 执行动画
		bg.setScale(0);
		XMotion m1 = new XScaleTo(0.2f, 1.1f);
		XMotion m2 = new XScaleTo(0.1f, 1.0f);

		XSequence seq = new XSequence(m1, m2);

		// The buttons stay disabled until the scale-in motion finishes, so no offer can be bought
		// mid-animation.
		buttons.setEnableOnAllButtons(false);
		seq.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				buttons.setEnableOnAllButtons(true);
			}
		});
		bg.runMotion(seq);
	}

	@Override
	public void onSuccess(int paywayId) {
		// fee_index still holds the offer that was tapped, so close reports that offer to the
		// listener.
		if (buttons != null) {
			buttons.setEnableOnAllButtons(false);
		}
		close();

	}

	@Override
	public void onFaild(int i) {
		
	}
}
