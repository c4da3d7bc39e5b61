/*
 * Stand-in for the a5game 2D engine's a5game.common.XMotionEvent: one touch in design
 * coordinates (854x480 space). Actions: 0 down, 1 up, 2 move; id is the pointer id.
 */
package a5game.common;

public class XMotionEvent {
	private int action;
	private int id;
	private float x;
	private float y;

	public XMotionEvent(int action, int id, float x, float y) {
		this.action = action;
		this.id = id;
		this.x = x;
		this.y = y;
	}

	public int getAction() {
		return action;
	}

	public int getID() {
		return id;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
