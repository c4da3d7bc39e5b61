/*
 * Shows the gift package for the last car in the car list as a modal popup, and only while the
 * player's best car is below that last index. init builds a dimmed backdrop, a panel with two
 * flash animations, an inner panel with a text image that depends on the pay type, a buy button
 * and a close button that starts hidden. Delegates chain the sequence: the scale-in finish enables
 * the buttons and plays flash animation 1 once. When that animation finishes, the flashes repeat
 * and the close button appears. Closing is handled here and every other command goes to the base
 * class.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;

public class GiftType29 extends GiftPackageLayer {
	
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_get = null;
	XButton btn_close = null;
	XAnimationSprite am_get = null;
	XAnimationSprite am_flash = null;
	XAnimationSprite am_flash2 = null;
	XSprite bg = null;


	public GiftType29() {
		// The car id passed up is the last index of carTypes; a list of 12 entries gives 11.
		super("",GameConfig.instance().carTypes.size() - 1);
		init();
	}

	public static GiftType29 create() {
		// Returns null once the best car id reaches that last index, so callers must check the
		// result.
		if (UIHelper.currentBestCarId() < GameConfig.instance().carTypes.size() - 1) {
			return new GiftType29();
		}
		return null;
	}
	
	
	public void actionPerformed(XActionEvent event) {
		// BTN_CLOSE disables all buttons first, so a second tap during removal cannot
		// fire, then notifies the listener with a null event and detaches the layer. Every other
		// command goes to the base class.
		if(event.getId() == BTN_CLOSE)
		{
			buttons.setEnableOnAllButtons(false);
			
			if (listener != null) {
				listener.actionPerformed(null);
			}
			removeFromParent();
		}else{
			super.actionPerformed(event);
		}
	}
	
	/**
	 * All three animations are ticked here, so am_flash's finish delegate can fire only while
	 * cycle keeps advancing it.
	 */
	public void cycle(float dt) {
		super.cycle(dt);
		if (buttons != null) {
			buttons.cycle();
		}
		if (am_get != null) {
			am_get.cycle(dt);
		}
		if (am_flash != null) {
			am_flash.cycle(dt);
		}
		if (am_flash2 != null) {
			am_flash2.cycle(dt);
		}
	}

	/**
	 * Returns true for every event, so touches never reach anything beneath the popup.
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
		
		XColorRect rect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
		addChild(rect);
		rect.setAlpha(0.75f);
		
		bg = new XSprite(ResDefine.GiftPackage.GIFT_29_BG2);
		bg.setPos(centerX, centerY);
		addChild(bg);
		
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		// The offsets include half the button's own size: 87 px in from the panel's right side and
		// 43 px down from its top. The 2.5 touch-range scale widens the hit area beyond the image.
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 0.5f - 87, -bg.getHeight() * 0.5f + btn_close.getHeight() * 0.5f + 43);
		btn_close.setTouchRangeScale(2.5f);
		
		// Stays hidden until am_flash finishes its one-shot animation 1; the delegate below makes
		// it visible.
		btn_close.setVisible(false);
		btn_close.setActionListener(this);
		btn_close.setCommand(BTN_CLOSE);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);
		
		am_flash = new XAnimationSprite(ResDefine.GiftPackage.AM_LIBAODONGTAI, new String[] { ResDefine.GiftPackage.GIFT_29DONGHUA,ResDefine.GiftPackage.GIFT_29DONGHUA2 });
		am_flash.setPos(8, 36);
		bg.addChild(am_flash);
		
		am_flash2 = new XAnimationSprite(ResDefine.GiftPackage.AM_LIBAODONGTAI2, new String[] { ResDefine.GiftPackage.GIFT_29DONGHUA3,ResDefine.GiftPackage.GIFT_29DONGHUA4 });
		// am_flash2 sits 4 px above am_flash: 36 - 4 = 32.
		am_flash2.setPos(140, am_flash.getPosY() - 4);
		bg.addChild(am_flash2);
		
		// Runs when animation 1 ends, after the scale-in delegate started it once: am_flash
		// switches to repeating animation 2, am_flash2 starts repeating animation 0, and the close
		// button appears.
		am_flash.getAnimationElement().setDelegate(new AnimationDelegate() {
			public void onAnimationFinish(AnimationElement element) {
				am_flash.getAnimationElement().startAnimation(2, true);
				am_flash2.getAnimationElement().startAnimation(0, true);
				btn_close.setVisible(true);
			}
		});
		
		XSprite bg_blue = new XSprite(ResDefine.GiftPackage.GIFT_29_BG1);
		bg_blue.setAnchorPoint(0.5f, 1);
		// Anchored at its bottom centre and placed at half the panel height, so its bottom edge
		// lines up with the panel's bottom edge.
		bg_blue.setPos(0, bg.getHeight() * 0.5f);
		bg.addChild(bg_blue);
		
		// Under SIM_MANAGE with PAYTYPE_CM the image is gift_29_bg3, and in every other case
		// gift_29_bg5; CT_OFFICAL swaps these for gift_20_bg and gift_20_bg1.
		if(ConfigUtils.RACER_SIM_MANAGE){
			if(RaldadorPay.getInstance().getWhatPay() == RaldadorPay.PAYTYPE_CM){
				String filmpath = "image/gift_package/gift_29_bg3.png";
				if(ConfigUtils.CT_OFFICAL)
					filmpath = "image/gift_package/gift_20_bg.png";
		        XSprite text=new XSprite(filmpath);
		        text.setPos(text.getWidth()/2 - 20, -45);
				bg_blue.addChild(text);
			}else{
				String filmpath = "image/gift_package/gift_29_bg5.png";
				if(ConfigUtils.CT_OFFICAL)
					filmpath = "image/gift_package/gift_20_bg1.png";
		        XSprite text=new XSprite(filmpath);
		        text.setPos(text.getWidth()/2 - 20, -45);
				bg_blue.addChild(text);
			}
		}else{
			String filmpath = "image/gift_package/gift_29_bg5.png";
			if(ConfigUtils.CT_OFFICAL)
				filmpath = "image/gift_package/gift_20_bg1.png";
	        XSprite text=new XSprite(filmpath);
	        text.setPos(text.getWidth()/2 - 20, -45);
			bg_blue.addChild(text);
		}
		
		// Either flag selects the alternative buy-button image; the command the button sends does
		// not change.
		String strTemp = ResDefine.GiftPackage.GIFT_GOUMAI_BTN;
		if(ConfigUtils.SWINDLE_CUSTOMER || ConfigUtils.RACER_CT_NOFACE)
			strTemp = ResDefine.GiftPackage.GIFT_GOUMAI1_BTN;
		btn_get = XButton.createImgsButton(strTemp);
		// The buy button sits 56 px from the right and 12 px from the bottom of bg, and sends
		// BTN_GET_TYPE29, which is handled by the base class.
		btn_get.setPos(bg.getWidth() * 0.5f - btn_get.getWidth() - 56, bg.getHeight() * 0.5f - btn_get.getHeight()-12);
		btn_get.setCommand(BTN_GET_TYPE29);
		btn_get.setActionListener(this);
		buttons.addButton(btn_get);
		bg.addChild(btn_get);
		
		// The repeating glow is a child of the buy button, 2 px right of its middle and 10 px
		// above its bottom.
		am_get = new XAnimationSprite(ResDefine.GiftPackage.HUOQU, new String[] { ResDefine.GiftPackage.GIFT_HUOQU });
		am_get.setPos(btn_get.getWidth() * 0.5f + 2, btn_get.getHeight() - 10);
		btn_get.addChild(am_get);
		am_get.getAnimationElement().startAnimation(0, true);
		
		// Buttons are disabled before the scale-in. The finish delegate re-enables them and plays
		// am_flash's animation 1 once, which in turn triggers the animation delegate set above.
		buttons.setEnableOnAllButtons(false);
		bg.setScale(0.0f);
		XFiniteTimeMotion motion = new XScaleTo(0.3f, 1.0f);
		motion.setDelegate(new XMotionDelegate() {
			public void onMotionFinish(XMotion motion, XMotionNode target) {
				buttons.setEnableOnAllButtons(true);
				am_flash.getAnimationElement().startAnimation(1, false);
			}
		});
		bg.runMotion(motion);
	}
}
