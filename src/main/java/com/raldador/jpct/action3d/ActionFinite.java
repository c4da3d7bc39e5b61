/*
 * Counts elapsed time against duration, so a subclass only implements step.
 */
package com.raldador.jpct.action3d;

/**
 * 有时长的动作：第一次update时onStart，之后每帧step，累计时间到duration时onStop并结束，只结束一次。
 */
public abstract class ActionFinite extends ActionBase {
	protected float duration = 0;
	protected float elapsed = 0;
	private boolean started = false;
	private boolean finished = false;

	@Override
	public boolean isFinish() {
		return finished;
	}

	@Override
	public void update(float dt) {
		if (finished) {
			return;
		}
		if (!started) {
			started = true;
			onStart();
		}
		elapsed += dt;
		step(dt);
		// Example: duration 1.0 and dt 0.4 finish on the third update, at elapsed 1.2; duration 0
		// finishes on the first update, after one step.
		if (elapsed >= duration) {
			finished = true;
			onStop();
		}
	}

	protected abstract void step(float dt);
}
