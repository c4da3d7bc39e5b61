package com.raldador.race.xui.components;

import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;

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
	
	/**
	 * Picks the next locked grade-2 car after the last one offered, records it in the store, and
	 * returns null when none is left.
	 */
	public static GiftType2 create() {
		int car_id = -1;
		int max_id = -1;
		int min_id = -1;
		GameConfig config = GameConfig.instance();
		UserData data = UserData.instance();
		int current = data.getCountValue(ResDefine.STORE.GIFT_CURRENT_A_CAR) + 1;
		// A stored value of 0 gives current 1, which is moved to 2, so car 1 is never the starting
		// candidate.
		if(current == 1) current++;
		car_id = current;
		
		for(CarInfo c : config.carTypes) {
			// Starting from the highest unlocked car means an already owned car is not offered
			// again.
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
		if (car_id < min_id) {
			// A candidate below every grade-2 id becomes min_id - 1, not min_id; for example, with
			// min_id 5 the gift is for car 4.
			car_id = min_id - 1;
		}
		
		Debug.logd("RACE_GIFTTYPE2", "car_id:" + car_id + " max:" + max_id);
		// The choice is saved before the layer is built, so the next call starts after this car
		// even if the gift is not bought.
		data.setCountValue(ResDefine.STORE.GIFT_CURRENT_A_CAR, car_id);
		data.save();
		Debug.logd("race_gifttype2", "car_id "+car_id);
		return new GiftType2(car_id);
	}
	
	public static GiftType2 createTest(int carId) {
		return null;
	}
	
	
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
	 * Always returns true, so this layer blocks all input beneath it.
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
	}
	

}
