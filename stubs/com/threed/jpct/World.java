/*
 * Stand-in for jPCT-AE's com.threed.jpct.World (the 3D renderer is not rebuilt here): a scene
 * that keeps its objects and its camera and renders nothing into the FrameBuffer.
 */
package com.threed.jpct;

import java.util.ArrayList;

public class World {
	final ArrayList<Object3D> objects = new ArrayList<Object3D>();
	private final Camera camera = new Camera();

	public synchronized int addObject(Object3D obj) {
		objects.add(obj);
		return obj.id;
	}

	public synchronized void removeObject(Object3D obj) {
		objects.remove(obj);
	}

	public Camera getCamera() {
		return camera;
	}

	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}
}
