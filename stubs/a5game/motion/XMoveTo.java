/*
 * Stand-in for the a5game 2D engine's a5game.motion.XMoveTo: moves a node to a position in its
 * parent's coordinates, from wherever it is when the motion starts.
 */
package a5game.motion;

public class XMoveTo extends XMotionInterval {
	private float x, y, x0, y0;

	public XMoveTo(float duration, float x, float y) {
		super(duration);
		this.x = x;
		this.y = y;
	}

	@Override
	void start(XNode node) {
		super.start(node);
		x0 = node.getPosX();
		y0 = node.getPosY();
	}

	@Override
	void update(float t) {
		target.setPos(x0 + (x - x0) * t, y0 + (y - y0) * t);
	}
}
