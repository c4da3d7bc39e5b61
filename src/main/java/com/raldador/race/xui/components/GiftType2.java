/*
 * Offers the next locked grade-2 car as a gift package in a modal popup. The static create picks
 * the car from three inputs: the stored GIFT_CURRENT_A_CAR counter, the player's unlocked cars and
 * the ids of grade-2 cars. It saves its choice back, so the next call moves on, and returns null
 * when no grade-2 car is left. init then builds a dimmed backdrop, the panel, service, close and
 * buy buttons wired through one button group, a label naming the car and a repeating glow, then
 * scales the panel in.
 */
package com.raldador.race.xui.components;

import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class GiftType2 extends GiftPackageLayer { 

	XButtonGroup buttons = new XButtonGroup();
	
	XButton btn_service = null;
	XButton btn_get = null;
	XButton btn_close = null;

	XAnimationSprite am_get = null;
	
	private boolean b_test = false;
	public GiftType2(int carId) {
		super(null, carId);
		init();
	}
	
	public static GiftType2 create() {
		int car_id = -1;
		int max_id = -1;
		int min_id = -1;
		GameConfig config = GameConfig.instance();
		UserData data = UserData.instance();
		// Starts one past the stored car id and never below 2: a stored 0 gives 1, which is bumped
		// to 2, and a stored 4 gives 5.
		int current = data.getCountValue(ResDefine.STORE.GIFT_CURRENT_A_CAR) + 1;
		if(current == 1) current++;
		car_id = current;
		
		for(CarInfo c : config.carTypes) {
			// car_id is raised to the highest unlocked id, while min_id and max_id track the
			// lowest and highest grade-2 ids; both stay -1 if no car has grade 2.
			if(data.isCarUnlocked(c.id)) car_id = Math.max(car_id, c.id);
			if(config.getCarInfo(c.id).getCarGrade() == 2) {
				if(min_id < 0) 
					min_id = c.id;
				else
					min_id = Math.min(min_id, c.id);
				max_id = Math.max(c.id, max_id);
			}
		}
		while(data.isCarUnlocked(car_id) && car_id <= max_id) car_id++;
		// no grade-2 car left to offer
		if (car_id > max_id) {
			return null;
		}
		// Worked case: grade-2 ids 5 to 8 with highest unlocked id 3. car_id becomes 3, the skip
		// loop moves it to the locked id 4, and since 4 < 5 it is set to min_id - 1, which is 4.
		// With no grade-2 cars, max_id is -1 and null is returned above.
		if (car_id < min_id) {
			car_id = min_id - 1;
		}
		
		Debug.logd("RACE_GIFTTYPE2", "car_id:" + car_id + " max:" + max_id);
		// The chosen id is stored and saved at once, so the next create starts one past it.
		data.setCountValue(ResDefine.STORE.GIFT_CURRENT_A_CAR, car_id);
		data.save();
		Debug.logd("race_gifttype2", "car_id "+car_id);
		return new GiftType2(car_id);
	}
	
	public static GiftType2 createTest(int carId) {
		return null;
	}
	
	
	/**
	 * Ticks the base layer, the button group and the glow animation, each guarded against null.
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
	 * Returns true for every event, so the popup consumes all input while it is shown.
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
		ScreenManager sm = ScreenManager.sharedScreenManager();
		XColorRect rect = new XColorRect(0, 0, (int)sm.getWidth(), (int)sm.getHeight(), 0xFF000000);
		addChild(rect);
		rect.setAlpha(0.75f);
		
		bg = new XSprite(ResDefine.GiftPackage.GIFT_BG);
		bg.setPos(sm.getCenterX(), sm.getCenterY());
		addChild(bg);
		
		// 命令5客服、2关闭、3用345000金币买车，由GiftPackageLayer处理
		btn_service = XButton.createImgsButton(ResDefine.GiftPackage.GIFT_KEFU_BTN);
		btn_service.setPos(-bg.getWidth() * 0.5f + 41, -bg.getHeight() * 0.5f + 35);
		btn_service.setCommand(BTN_SERVICE);
		// An invisible 82x56 hit area placed 607 px from the panel's left edge; the int casts
		// truncate the half widths.
		btn_close = XButton.createNoImgButton(607-(int)(bg.getWidth() * 0.5f), (int)(-bg.getHeight() * 0.5f + 46), 82, 56);
		btn_close.setCommand(BTN_CLOSE);
		btn_get = XButton.createImgsButton(ResDefine.GiftPackage.GIFT_GOUMAI_BTN);
		btn_get.setPos(bg.getWidth() * 0.5f - btn_get.getWidth() - 20, bg.getHeight() * 0.5f - btn_get.getHeight()-5);
		btn_get.setCommand(BTN_GET_TYPE2);
		for (XButton b : new XButton[] { btn_service, btn_close, btn_get }) {
			b.setActionListener(this);
			buttons.addButton(b);
			bg.addChild(b);
		}
		
		// The label shows car_id + 1, so car id 4 is shown as 赛车5号.
		XLabel text = new XLabel("赛车" + (car_id + 1) + "号  345000金币", 30, 3);
		bg.addChild(text);
		
		am_get = new XAnimationSprite(ResDefine.GiftPackage.HUOQU, new String[] { ResDefine.GiftPackage.GIFT_HUOQU });
		am_get.setPos(btn_get.getWidth() * 0.5f + 2, btn_get.getHeight() - 10);
		btn_get.addChild(am_get);
		am_get.getAnimationElement().startAnimation(0, true);
		
		// No delegate and no disabling here, so the buttons are live while the panel scales from 0
		// to 1.
		bg.setScale(0.0f);
		bg.runMotion(new XScaleTo(0.3f, 1.0f));
	}
	

}
