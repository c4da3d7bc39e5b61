/*
 * Modal popup for a gift pack: a dark backdrop, a background sprite with a title and text, a close
 * button and a buy button. Buy starts a payment through RaldadorPay with this object as the
 * callback. On success, the constructor's listener gets an XActionEvent built with 10 and the
 * popup closes. On failure nothing changes, so the player can buy again. Close only removes the
 * layer.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

/**
 * 限时钜惠：0.1元礼包（计费点RaldadorPay.FEE_GIFT_0P1，氮气*5、护盾*4）。
 * 买到后监听器收到id为10的事件，主界面据此永久隐藏礼包按钮。
 */
public class Sale01Gift extends ComponentBase implements XActionListener, RaldaDorPayCallback {

	XButtonGroup buttons = new XButtonGroup();
	XSprite bg = null;
	XButton btn_get = null;
	XButton btn_close = null;
	XActionListener listener = null;

	public Sale01Gift(XActionListener l) {
		listener = l;
		init();
	}

	@Override
	public void init() {
		super.init();
		ScreenManager sm = ScreenManager.sharedScreenManager();
		// The backdrop covers the whole screen and takes all touches together with handleEvent.
		XColorRect rect = new XColorRect(0, 0, (int) sm.getWidth(), (int) sm.getHeight(), 0xFF000000);
		addChild(rect);
		rect.setAlpha(0.75f);

		bg = new XSprite(ResDefine.GiftPackage.GIFT_BG2);
		bg.setPos(sm.getCenterX(), sm.getCenterY());
		addChild(bg);

		XLabel title = new XLabel("限时钜惠", 36, 3);
		// Positions of bg's children are offsets from bg's center; this puts the title 60 px below
		// the top edge.
		title.setPos(0, -bg.getHeight() * 0.5f + 60);
		bg.addChild(title);
		XLabel text = new XLabel("仅需0.1元，立得氮气*5、护盾*4", 26, 3);
		text.setPos(0, -20);
		bg.addChild(text);

		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		// The close button sits inside the top-right corner, and setTouchRangeScale doubles its
		// touch area.
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 1.5f, -bg.getHeight() * 0.5f + 20);
		btn_close.setTouchRangeScale(2.0f);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);

		btn_get = XButton.createImgsButton(ResDefine.GiftPackage.GIFT_GOUMAI1_BTN);
		// The buy button is centered horizontally, 20 px above the bottom edge.
		btn_get.setPos(-btn_get.getWidth() * 0.5f, bg.getHeight() * 0.5f - btn_get.getHeight() - 20);
		btn_get.setActionListener(this);
		buttons.addButton(btn_get);
		bg.addChild(btn_get);
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (e.getSource() == btn_close) {
			Debug.logd("RACE_SALE01", "btn_close");
			removeFromParent();
		} else if (e.getSource() == btn_get) {
			Debug.logd("RACE_SALE01", "btn_get");
			// The result comes back through onSuccess or onFaild, not as a return value.
			RaldadorPay.getInstance().pay(RaldadorPay.FEE_GIFT_0P1, this);
		}
	}

	/**
	 * 到账（道具已由RaldadorPay加上）：通知主界面隐藏礼包按钮，关闭
	 */
	@Override
	public void onSuccess(int feeIndex) {
		if (listener != null) {
			// The listener is notified before the popup removes itself.
			listener.actionPerformed(new XActionEvent(10));
		}
		removeFromParent();
	}

	/**
	 * 未付款：RaldadorPay已提示，礼包留着可再买
	 */
	@Override
	public void onFaild(int feeIndex) {
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		// The button group is advanced every frame along with the base cycle.
		buttons.cycle();
	}

	/**
	 * 弹窗期间吞掉所有触摸
	 */
	@Override
	public boolean handleEvent(XMotionEvent event) {
		buttons.handleEvent(event);
		return true;
	}
}
