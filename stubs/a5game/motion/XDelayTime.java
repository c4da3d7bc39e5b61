/*
 * Stand-in for the a5game 2D engine's a5game.motion.XDelayTime: waits; used as a timer.
 */
package a5game.motion;

public class XDelayTime extends XMotionInterval {
	public XDelayTime(float duration) {
		super(duration);
	}

	@Override
	void update(float t) {
	}
}
