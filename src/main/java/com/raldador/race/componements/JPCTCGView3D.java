/*
 * Plays the opening cutscene in a jPCT World attached to the surface view. setCG builds a shot
 * from cloned cached car models and a composed rotation action. update advances the shot time and
 * the action, and isShotOver reports when both are done. Public methods synchronize on the
 * instance, so they never interleave; cleanUp detaches the world and removes the shot's objects.
 */
package com.raldador.race.componements;

import java.util.ArrayList;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.jpct.action3d.ActionBase;
import com.raldador.jpct.action3d.ActionFinite;
import com.raldador.jpct.action3d.ActionSequence;
import com.raldador.jpct.action3d.ActionSpawn;
import com.raldador.race.service.CarModelCache;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 开场CG的3D画面。setCG(i)换到第i个镜头：换上这个镜头的车，
 * 用ActionSequence/ActionSpawn让它们动起来；update(dt)推进镜头。
 * 镜头：0 主角的车转过身来亮相；1 对手的车转过身来亮相；2 两辆车并排，一起慢慢转向，再猛地转一圈。
 * 车在原点（镜头2的两辆车在它两边），镜头像车库一样从车前上方看着原点。
 */
public class JPCTCGView3D {
	public static final int CG_COUNT = 3;
	/**
	 * Minimum length of each shot in seconds. Shots 0 and 1 rotate for 2.0 s and so hold 0.5 s
	 * longer; shot 2 rotates for 1.5 + 0.5 = 2.0 s and holds for 1.0 s.
	 */
	private static final float[] SHOT_TIME = { 2.5f, 2.5f, 3.0f };
	private static final float PI = (float) Math.PI;
	/** 每个镜头中镜头离原点的水平距离，和它的高度（jPCT的y轴向下） */
	private static final float[] CAMERA_DISTANCE = { 16, 16, 24 };
	private static final float CAMERA_HEIGHT = -5;
	/** 镜头2中两辆车各离原点的横向距离 */
	private static final float SIDE = 4;

	private JPCTSurfaceView glView;
	private World world = new World();
	/**
	 * Every part added to the world for the current shot, so clear can remove them all.
	 */
	private ArrayList<Object3D> objects = new ArrayList<Object3D>();
	private ActionBase action = null;
	/**
	 * Stays -1 until the first setCG, and isShotOver returns false while it is negative.
	 */
	private int cg = -1;
	private float time = 0;

	public JPCTCGView3D(JPCTSurfaceView gl) {
		glView = gl;
		// A null view is allowed; the world is then not attached to any surface.
		if (glView != null) {
			glView.setWorld(world);
		}
	}

	public synchronized void setCG(int index) {
		// Remove the previous shot's cars first, so shots don't pile up in the world.
		clear();
		cg = index;
		time = 0;
		// The index must not be negative. Indices above 2 are clamped here and fall into the
		// default case, so they replay shot 2.
		world.getCamera().setPosition(0, CAMERA_HEIGHT, -CAMERA_DISTANCE[Math.min(index, CG_COUNT - 1)]);
		world.getCamera().lookAt(new SimpleVector(0, 0, 0));
		switch (index) {
		case 0:
			// Half a turn (π radians) in one 2.0 s stage.
			action = drive(car(0), new float[] { PI }, new float[] { 2.0f });
			break;
		case 1:
			action = drive(car(1), new float[] { PI }, new float[] { 2.0f });
			break;
		default:
			// A quarter turn in 1.5 s, then a full turn in 0.5 s, so each car ends a quarter turn
			// from its start.
			float[] angles = { PI / 2, PI * 2 };
			float[] times = { 1.5f, 0.5f };
			// Each car is shifted SIDE units along x, so the two cars stand 8 units apart.
			ArrayList<Object3D> left = car(0);
			ArrayList<Object3D> right = car(1);
			for (Object3D o : left) {
				o.translate(-SIDE, 0, 0);
			}
			for (Object3D o : right) {
				o.translate(SIDE, 0, 0);
			}
			action = ActionSpawn.create(drive(left, angles, times), drive(right, angles, times));
			break;
		}
	}

	/** 当前镜头 */
	public synchronized int getCG() {
		return cg;
	}

	/** 当前镜头已经播完 */
	public synchronized boolean isShotOver() {
		// The cg check keeps action from being read before any shot exists. E.g. shot 2 has
		// finished rotating at 2.0 s, but it isn't over until 3.0 s.
		return cg >= 0 && time >= SHOT_TIME[Math.min(cg, CG_COUNT - 1)] && action.isFinish();
	}

	public synchronized void update(float dt) {
		// Before the first setCG there is no action, and time doesn't advance.
		if (action != null) {
			time += dt;
			action.update(dt);
		}
	}

	public synchronized void cleanUp() {
		if (glView != null) {
			glView.setWorld(null);
		}
		clear();
	}

	private void clear() {
		for (Object3D o : objects) {
			world.removeObject(o);
		}
		objects.clear();
	}

	/** 一辆车的各部分（复制，缓存里的模型不动） */
	private ArrayList<Object3D> car(int carId) {
		ArrayList<Object3D> parts = new ArrayList<Object3D>();
		// Clone each cached part and add it to the world, so rotations touch only this shot's
		// copies.
		for (Object3D o : CarModelCache.instance().getCarModel(carId).values()) {
			Object3D part = o.cloneObject();
			world.addObject(part);
			parts.add(part);
		}
		objects.addAll(parts);
		return parts;
	}

	/** 车的各部分一起一段一段地绕Y轴转：第k段用times[k]秒转angles[k]（弧度） */
	private static ActionSequence drive(ArrayList<Object3D> parts, float[] angles, float[] times) {
		// One stage per entry of times; angles needs at least as many entries.
		ActionBase[] stages = new ActionBase[times.length];
		for (int k = 0; k < times.length; k++) {
			// Every part gets its own RotateBy with the same duration and angle, so all the parts
			// turn as one.
			ActionBase[] together = new ActionBase[parts.size()];
			for (int i = 0; i < together.length; i++) {
				together[i] = new RotateBy(parts.get(i), times[k], angles[k]);
			}
			stages[k] = ActionSpawn.create(together);
		}
		return ActionSequence.create(stages);
	}

	/** 在duration秒内把物体绕Y轴转angle（弧度） */
	private static class RotateBy extends ActionFinite {
		private float angle;
		/**
		 * Angle already applied to the target.
		 */
		private float done = 0;

		RotateBy(Object3D target, float duration, float angle) {
			bindTarget(target);
			this.duration = duration;
			this.angle = angle;
		}

		@Override
		protected void step(float dt) {
			// Elapsed fraction capped at 1; e.g. angle π, duration 2 and elapsed 0.5 give to =
			// π/4.
			float to = angle * Math.min(1, elapsed / duration);
			// rotateY is cumulative, so only the increment is applied. The cap stops the total at
			// exactly angle.
			target.rotateY(to - done);
			done = to;
		}
	}
}
