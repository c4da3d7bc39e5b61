/*
 * Stand-in for the a5game 2D engine's a5game.motion.XMotionNode: something motions run on.
 * runMotion adds a motion beside those already running; each is advanced by the frame's delta
 * while the node is in a cycled tree, and its delegate (looked up when it ends) hears of its end
 * once.
 */
package a5game.motion;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class XMotionNode {
	private CopyOnWriteArrayList<XMotion> motions = new CopyOnWriteArrayList<XMotion>();

	public void runMotion(XMotion motion) {
		motion.start((XNode) this);
		motions.add(motion);
	}

	void stepOwnMotions(float dt) {
		for (XMotion m : motions) {
			if (m.step(dt)) {
				motions.remove(m);
				m.finish(this);
			}
		}
	}
}
