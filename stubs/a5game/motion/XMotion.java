/*
 * Stand-in for the a5game 2D engine's a5game.motion.XMotion: base of all motions.
 */
package a5game.motion;

public abstract class XMotion {
	private XMotionDelegate delegate = null;
	XNode target = null;

	public void setDelegate(XMotionDelegate d) {
		delegate = d;
	}

	/** Reads the node's start values; called when the motion starts. */
	void start(XNode node) {
		target = node;
	}

	/** Advances by dt seconds; true once the motion has ended. */
	abstract boolean step(float dt);

	void finish(XMotionNode node) {
		if (delegate != null) {
			delegate.onMotionFinish(this, node);
		}
	}
}
