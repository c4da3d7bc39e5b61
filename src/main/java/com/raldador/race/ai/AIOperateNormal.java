/*
 * Each frame moves the car's speed toward the controller's normal_speed.
 */
package com.raldador.race.ai;

/**
 * 回到常速
 */
public class AIOperateNormal extends AIOperateBase {
	@Override
	public void update(float dt) {
		speedTo(control.normal_speed, dt);
	}
}
