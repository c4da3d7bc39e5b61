/*
 * Each frame moves the car's speed toward the controller's max_speed.
 */
package com.raldador.race.ai;

/**
 * 加速到最高速
 */
public class AIOperateSpeedUp extends AIOperateBase {
	@Override
	public void update(float dt) {
		speedTo(control.max_speed, dt);
	}
}
