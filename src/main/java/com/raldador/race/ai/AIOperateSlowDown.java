/*
 * Each frame moves the car's speed toward the controller's min_speed.
 */
package com.raldador.race.ai;

/**
 * 减速到最低速
 */
public class AIOperateSlowDown extends AIOperateBase {
	@Override
	public void update(float dt) {
		speedTo(control.min_speed, dt);
	}
}
