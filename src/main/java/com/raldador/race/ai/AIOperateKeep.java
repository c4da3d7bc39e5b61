/*
 * Leaves the car's speed as it is; update does nothing.
 */
package com.raldador.race.ai;

/**
 * 保持当前车速
 */
public class AIOperateKeep extends AIOperateBase {
	@Override
	public void update(float dt) {
	}
}
