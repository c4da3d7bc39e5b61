/*
 * Stand-in for the a5game 2D engine's a5game.motion.XSequence: runs motions one after another;
 * each starts from the node's values at that moment.
 */
package a5game.motion;

public class XSequence extends XMotionInterval {
	private XMotion[] motions;
	private int index;

	public XSequence(XMotion... motions) {
		super(0);
		this.motions = motions;
	}

	@Override
	void start(XNode node) {
		super.start(node);
		index = 0;
		if (motions.length > 0) {
			motions[0].start(node);
		}
	}

	@Override
	boolean step(float dt) {
		if (index < motions.length && motions[index].step(dt)) {
			motions[index].finish(target);
			index++;
			if (index < motions.length) {
				motions[index].start(target);
			}
		}
		return index >= motions.length;
	}

	@Override
	void update(float t) {
	}
}
