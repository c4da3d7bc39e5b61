/*
 * Stand-in for the a5game 2D engine's a5game.motion.XScaleTo: scales a node to a scale.
 */
package a5game.motion;

public class XScaleTo extends XMotionInterval {
	private float s, sx0, sy0;

	public XScaleTo(float duration, float s) {
		super(duration);
		this.s = s;
	}

	@Override
	void start(XNode node) {
		super.start(node);
		sx0 = node.scaleX;
		sy0 = node.scaleY;
	}

	@Override
	void update(float t) {
		target.setScaleX(sx0 + (s - sx0) * t);
		target.setScaleY(sy0 + (s - sy0) * t);
	}
}
