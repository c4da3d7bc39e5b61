/*
 * Base for actions on target, an Object3D set by bindTarget; callers update it each frame until
 * isFinish is true.
 */
package com.raldador.jpct.action3d;

import com.threed.jpct.Object3D;

/**
 * 作用在jPCT物体上的3D动作，由update按时间推进。
 */
public abstract class ActionBase {
	protected Object3D target = null;

	protected void bindTarget(Object3D target) {
		this.target = target;
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public abstract boolean isFinish();

	public abstract void update(float dt);
}
