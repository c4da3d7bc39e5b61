/*
 * Stand-in for the a5game 2D engine's a5game.motion.XRotateBy: turns a node by some degrees
 * more than it was turned at the start.
 */
package a5game.motion;

public class XRotateBy extends XMotionInterval {
	private float by, r0;

	public XRotateBy(float duration, float degrees) {
		super(duration);
		by = degrees;
	}

	@Override
	void start(XNode node) {
		super.start(node);
		r0 = node.rotation;
	}

	@Override
	void update(float t) {
		target.rotation = r0 + by * t;
	}
}
