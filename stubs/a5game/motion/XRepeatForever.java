/*
 * Stand-in for the a5game 2D engine's a5game.motion.XRepeatForever: restarts a motion each time
 * it ends; never ends itself.
 */
package a5game.motion;

public class XRepeatForever extends XMotion {
	private XMotion inner;

	public XRepeatForever(XMotion inner) {
		this.inner = inner;
	}

	@Override
	void start(XNode node) {
		super.start(node);
		inner.start(node);
	}

	@Override
	boolean step(float dt) {
		if (inner.step(dt)) {
			inner.start(target);
		}
		return false;
	}
}
