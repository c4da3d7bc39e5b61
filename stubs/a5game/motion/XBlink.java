/*
 * Stand-in for the a5game 2D engine's a5game.motion.XBlink: hides and shows a node a number of
 * times over the duration, then leaves it as it was.
 */
package a5game.motion;

public class XBlink extends XMotionInterval {
	private int blinks;
	private boolean visible0;

	public XBlink(float duration, int blinks) {
		super(duration);
		this.blinks = blinks;
	}

	@Override
	void start(XNode node) {
		super.start(node);
		visible0 = node.getVisible();
	}

	@Override
	void update(float t) {
		if (t >= 1) {
			target.setVisible(visible0);
			return;
		}
		float slice = 1.0f / blinks;
		target.setVisible((t % slice) >= slice / 2);
	}
}
