/*
 * Groups child components whose positions are relative to the panel, and updates and draws them in
 * order. It can also move the panel itself with one linear Animation at a time: startAnimation
 * returns it, move sets its path, and each update steps it until it reaches the end and is
 * cleared.
 */
package com.raldador.race.componements;

import java.util.ArrayList;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

/**
 * 一组部件，可以整体滑动（startAnimation(...).move(...)）。
 */
public class SAnimPanel extends SAnimComponent {
	protected ArrayList<SAnimComponent> components = new ArrayList<SAnimComponent>();
	private Animation animation = null;

	public SAnimPanel(int x, int y) {
		setPos(x, y);
	}

	public void addChild(SAnimComponent c) {
		components.add(c);
		// With parent set, the child's screenX and screenY include this panel's position.
		c.parent = this;
	}

	/**
	 * @param loop 动画结束后从头再来
	 */
	public Animation startAnimation(boolean loop) {
		// Replaces any running animation; until move is called, step returns false.
		animation = new Animation(loop);
		return animation;
	}

	@Override
	public boolean update(float dt) {
		for (int i = 0; i < components.size(); i++) {
			components.get(i).update(dt);
		}
		// The children's update results are ignored; only the panel's own movement is reported.
		return animation != null && animation.step(dt);
	}

	@Override
	public void draw(FrameBuffer fb) {
		if (!visible) {
			return;
		}
		for (int i = 0; i < components.size(); i++) {
			components.get(i).draw(fb);
		}
	}

	/**
	 * 面板的一段移动，按时间匀速。
	 */
	public class Animation {
		private boolean loop;
		private SimpleVector from = null;
		private SimpleVector to = null;
		private float duration = 0;
		private float time = 0;

		Animation(boolean loop) {
			this.loop = loop;
		}

		/**
		 * 从from移到to，用时duration秒；type和flags是渲染器的插值方式，这里只做匀速。
		 */
		public Animation move(SimpleVector from, SimpleVector to, float duration, int type, int flags) {
			this.from = from;
			this.to = to;
			this.duration = duration;
			this.time = 0;
			// The panel jumps to from at once, before any step.
			setPos(from.x, from.y);
			return this;
		}

		/**
		 * @return 还在移动
		 */
		boolean step(float dt) {
			if (from == null) {
				return false;
			}
			time += dt;
			// When looping, time wraps to 0 at the end, so t never reaches 1 and the move never
			// clears, unless duration is 0 or less.
			if (time >= duration && loop) {
				time = 0;
			}
			// A duration of 0 or less jumps to the end; e.g. duration 2 at time 0.5 gives t 0.25,
			// a quarter of the way.
			float t = duration <= 0 ? 1 : Math.min(1, time / duration);
			setPos(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
			if (t >= 1) {
				// Clears the panel's field once the final position is set, so later updates report
				// no movement.
				animation = null;
				return false;
			}
			return true;
		}
	}
}
