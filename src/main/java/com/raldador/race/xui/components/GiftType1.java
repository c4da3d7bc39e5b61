/*
 * Shows a modal gift-package popup over a black backdrop at 0.75 alpha, and picks one of two
 * layouts in init from the num given to the constructor. Values 0 and 1 get the bg2 panel with a
 * single buy button. Any other value gets the bg panel with service, close and buy buttons plus a
 * price text image. Every button is registered in one XButtonGroup and reports its command
 * constant back to this layer. The panel pops in by scaling from 0 to 1, and all buttons stay
 * disabled until that motion finishes.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

public class GiftType1 extends GiftPackageLayer {
	
	XButtonGroup buttons = new XButtonGroup();
	
	XButton btn_service = null;
	XButton btn_get = null;
	XButton btn_get2 = null;
	XButton btn_close = null;

	XAnimationSprite am_get = null;


	
	int Num = 0;
	public GiftType1(int num,XActionListener listener) {
		// The 9 passed to the base class is the same limit that create checks against the best car
		// id.
		super(ResDefine.GiftPackage.GIFT_TYPE1_FILE, 9);
		Num = num;
		this.listener = listener;
		// init runs only after Num and listener are stored, because init branches on Num to choose
		// the layout.
		init();
	}

	public static GiftType1 create(int num,XActionListener listener) {
		// Returns null and builds nothing once the best car id reaches 9: a best id of 8 gets a
		// popup and a best id of 9 gets null, so callers must check the result.
		if (UIHelper.currentBestCarId() < 9) {
			return new GiftType1(num,listener);
		}
		return null;
	}
	
	/**
	 * Ticks the base layer, then the button group, then the glow animation; am_get advances only
	 * through this call.
	 */
	public void cycle(float dt) {
		super.cycle(dt);
		if (buttons != null) {
			buttons.cycle();
		}
		if (am_get != null) {
			am_get.cycle(dt);
		}
	}

	/**
	 * Returns true for every event, handled or not, so the popup swallows all input while shown
	 * and nothing beneath it reacts to touches.
	 */
	public boolean handleEvent(XMotionEvent event) {
		if (super.handleEvent(event)) {
			return true;
		}
		if (buttons != null && buttons.handleEvent(event)) {
			return true;
		}
		return true;
	}

	public void init() {
		super.init();

		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();
		
		// The full-screen black rectangle is added first, before the panel, and dimmed to 0.75
		// alpha.
		XColorRect rect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
		addChild(rect);
		rect.setAlpha(0.75f);
		
		if(Num==0||Num==1)
		{
			bg2 = new XSprite(ResDefine.GiftPackage.GIFT_BG2);
			bg2.setPos(centerX, centerY);
			addChild(bg2);
			
			btn_get2 = XButton.createImgsButton(ResDefine.GiftPackage.GIFT_GOUMAI1_BTN);
			// Child positions are measured from the panel's centre; subtracting the button's own
			// size plus 20 px and 5 px margins keeps it in the panel's bottom-right corner.
			btn_get2.setPos(bg2.getWidth() * 0.5f - btn_get2.getWidth() - 20, bg2.getHeight() * 0.5f - btn_get2.getHeight()-5);
			btn_get2.setActionListener(this);
			buttons.addButton(btn_get2);
			bg2.addChild(btn_get2);
			
			
			am_get = new XAnimationSprite(ResDefine.GiftPackage.HUOQU, new String[] { ResDefine.GiftPackage.GIFT_HUOQU });
			// The glow is a child of the button, so it moves with it; it sits 2 px right of the
			// button's middle and 10 px above its bottom, and animation 0 repeats.
			am_get.setPos(btn_get2.getWidth() * 0.5f + 2, btn_get2.getHeight() - 10);
			btn_get2.addChild(am_get);
			am_get.getAnimationElement().startAnimation(0, true);
			
			// Num 0 sends BTN_GET_200_0 and Num 1 sends BTN_GET_200_1; with the bg2 layout these are the
			// only two values.
			if(Num==0)
			{
				btn_get2.setCommand(BTN_GET_200_0);
			}
			if(Num==1)
			{
				btn_get2.setCommand(BTN_GET_200_1);
			}
			
			// Buttons are disabled before the scale-to-1 motion starts and are re-enabled only by
			// the finish delegate, so taps during the pop-in are ignored.
			bg2.setScale(0.0f);
			buttons.setEnableOnAllButtons(false);
			XFiniteTimeMotion motion = new XScaleTo(0.3f, 1.0f);
			motion.setDelegate(new XMotionDelegate() {
				public void onMotionFinish(XMotion motion, XMotionNode target) {
					buttons.setEnableOnAllButtons(true);
				}
			});
			bg2.runMotion(motion);
			
		}
		else
		{
			bg = new XSprite(ResDefine.GiftPackage.GIFT_BG);
			bg.setPos(centerX, centerY);
			addChild(bg);
			
			btn_service = XButton.createImgsButton(ResDefine.GiftPackage.GIFT_KEFU_BTN);
			btn_service.setPos(-bg.getWidth() * 0.5f + 41, -bg.getHeight() * 0.5f + 35);
			btn_service.setCommand(BTN_SERVICE);
			btn_service.setActionListener(this);
			buttons.addButton(btn_service);
			bg.addChild(btn_service);
			
			// An invisible 82x56 hit area whose x is 607 minus half the panel width, which is 607
			// px from the panel's left edge; with a 700 px panel, 607 - 350 = 257. The int casts
			// truncate the half widths.
			btn_close = XButton.createNoImgButton(607-(int)(bg.getWidth() * 0.5f), (int)(-bg.getHeight() * 0.5f + 46),
					82, 56);
			btn_close.setActionListener(this);
			btn_close.setCommand(BTN_CLOSE);
			buttons.addButton(btn_close);
			bg.addChild(btn_close);
			
			String strTemp = ResDefine.GiftPackage.GIFT_GOUMAI_BTN;
			// Either flag swaps in the alternative buy-button image; the button still sends
			// BTN_GET_TYPE1.
			if(ConfigUtils.SWINDLE_CUSTOMER ||ConfigUtils.RACER_CT_NOFACE)
				strTemp = ResDefine.GiftPackage.GIFT_GOUMAI1_BTN;
			btn_get = XButton.createImgsButton(strTemp);
			btn_get.setPos(bg.getWidth() * 0.5f - btn_get.getWidth() - 20, bg.getHeight() * 0.5f - btn_get.getHeight()-5);
			btn_get.setCommand(BTN_GET_TYPE1);
			btn_get.setActionListener(this);
			buttons.addButton(btn_get);
			bg.addChild(btn_get);
			
			
			// Under RACER_SIM_MANAGE with the PAYTYPE_CM pay type, the GIFT_720000_TEXT image is
			// centred near x = -20; every other case uses GIFT_720000S_TEXT. All three branches
			// hide the text when SWINDLE_CUSTOMER is set.
			if(ConfigUtils.RACER_SIM_MANAGE){
				if(RaldadorPay.getInstance().getWhatPay() == RaldadorPay.PAYTYPE_CM){
					XSprite text=new XSprite(ResDefine.GiftPackage.GIFT_720000_TEXT);
					text.setAnchorPoint(0.5f, 1);
					text.setPos(-20, bg.getHeight()*0.5f-27);
					text.setVisible(!ConfigUtils.SWINDLE_CUSTOMER);
					bg.addChild(text);
				}else{
					XSprite text=new XSprite(ResDefine.GiftPackage.GIFT_720000S_TEXT);
					text.setAnchorPoint(0.5f, 1);
					// With anchor x at 0.5, adding half the text width puts its left edge 26 px
					// inside the panel's left edge.
					text.setPos(-bg.getWidth()/2+text.getWidth()/2+26, bg.getHeight()*0.5f-25);
					text.setVisible(!ConfigUtils.SWINDLE_CUSTOMER);
					bg.addChild(text);
				}
			}else{
				XSprite text=new XSprite(ResDefine.GiftPackage.GIFT_720000S_TEXT);
				text.setAnchorPoint(0.5f, 1);
				text.setPos(-bg.getWidth()/2+text.getWidth()/2+26, bg.getHeight()*0.5f-25);
				text.setVisible(!ConfigUtils.SWINDLE_CUSTOMER);
				bg.addChild(text);
			}
			
			// The same repeating glow as in the bg2 layout, attached here to btn_get.
			am_get = new XAnimationSprite(ResDefine.GiftPackage.HUOQU, new String[] { ResDefine.GiftPackage.GIFT_HUOQU });
			am_get.setPos(btn_get.getWidth() * 0.5f + 2, btn_get.getHeight() - 10);
			btn_get.addChild(am_get);
			am_get.getAnimationElement().startAnimation(0, true);
			
			buttons.setEnableOnAllButtons(false);
			bg.setScale(0.0f);
			XFiniteTimeMotion motion = new XScaleTo(0.3f, 1.0f);
			motion.setDelegate(new XMotionDelegate() {
				public void onMotionFinish(XMotion motion, XMotionNode target) {
					buttons.setEnableOnAllButtons(true);
				}
			});
			bg.runMotion(motion);
		}
	}
}
