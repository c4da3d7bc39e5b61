/*
 * Stand-in for the a5game 2D engine's a5game.motion.XMotionInterval: a motion over a time span.
 */
package a5game.motion;

public abstract class XMotionInterval extends XFiniteTimeMotion {
	XMotionInterval(float duration) {
		super(duration);
	}
}
