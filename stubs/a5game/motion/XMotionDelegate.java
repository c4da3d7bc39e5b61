/*
 * Stand-in for the a5game 2D engine's a5game.motion.XMotionDelegate: told once when a motion
 * ends, with that motion and the node it ran on.
 */
package a5game.motion;

public interface XMotionDelegate {
	void onMotionFinish(XMotion motion, XMotionNode node);
}
