package com.threed.jpct;

/** Test helper: reads what the jPCT stand-in keeps and has no getter for. */
public class Jpct {
	/**
	 * Sits in com.threed.jpct so it can read these fields directly.
	 */
	public static String textureOf(Object3D o) {
		return o.texture;
	}

	public static SimpleVector positionOf(Camera c) {
		// A new vector, so changing it doesn't move the camera.
		return new SimpleVector(c.x, c.y, c.z);
	}

	public static SimpleVector positionOf(Object3D o) {
		return new SimpleVector(o.translation[0], o.translation[1], o.translation[2]);
	}
}
