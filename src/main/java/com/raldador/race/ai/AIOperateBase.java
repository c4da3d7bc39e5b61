/*
 * Base for AI speed behaviours: each subclass's update calls speedTo to move the car toward a
 * speed taken from its AIControlSpeed parent.
 */
package com.raldador.race.ai;

import com.raldador.race.componements.CarModelGame;

/**
 * AI的一种车速操作，由AIControlBase按需要的状态生成（getOperate），每帧update。
 */
public abstract class AIOperateBase {
	protected AIControlSpeed control = null;

	public void setParent(AIControlBase control) {
		// setParent must come before update and must be given an AIControlSpeed.
		this.control = (AIControlSpeed) control;
	}

	public abstract void update(float dt);

	/**
	 * 车速以车的加速度（千米每秒每秒）趋向target，不越过target
	 */
	protected void speedTo(float target, float dt) {
		CarModelGame car = control.parent;
		float step = car.info.accSpeed * dt;
		if (car.speed < target) {
			car.speed = Math.min(target, car.speed + step);
		} else {
			car.speed = Math.max(target, car.speed - step);
		}
	}
}
