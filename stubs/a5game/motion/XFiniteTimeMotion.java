/*
 * Stand-in for the a5game 2D engine's a5game.motion.XFiniteTimeMotion: a motion with a duration.
 */
package a5game.motion;

public abstract class XFiniteTimeMotion extends XMotion {
	float duration;
	float elapsed;

	XFiniteTimeMotion(float duration) {
		this.duration = duration;
	}

	@Override
	void start(XNode node) {
		super.start(node);
		elapsed = 0;
	}

	@Override
	boolean step(float dt) {
		elapsed += dt;
		boolean done = elapsed >= duration;
		update(done ? 1 : elapsed / duration);
		return done;
	}

	/** Sets the node for progress t, from 0 to 1 (1 leaves it exactly at the target). */
	abstract void update(float t);
}
