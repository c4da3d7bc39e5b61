/*
 * Stand-in for the a5game 2D engine's a5game.motion.XFadeTo: fades a node to an alpha (0..1).
 */
package a5game.motion;

public class XFadeTo extends XMotionInterval {
	private float a, a0;

	public XFadeTo(float duration, float alpha) {
		super(duration);
		a = alpha;
	}

	@Override
	void start(XNode node) {
		super.start(node);
		a0 = node.alpha;
	}

	@Override
	void update(float t) {
		target.setAlpha(a0 + (a - a0) * t);
	}
}
