/*
 * Stand-in for the a5game 2D engine's a5game.common.XPoint: a 2D point or offset.
 */
package a5game.common;

public class XPoint {
	public float x;
	public float y;

	public XPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getLength() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Subtracts p from this point in place. */
	public void minus(XPoint p) {
		x -= p.x;
		y -= p.y;
	}
}
