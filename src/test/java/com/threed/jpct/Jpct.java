package com.threed.jpct;

/** Test helper: reads what the jPCT stand-in keeps and has no getter for. */
public class Jpct {
	public static String textureOf(Object3D o) {
		return o.texture;
	}

	public static SimpleVector positionOf(Camera c) {
		return new SimpleVector(c.x, c.y, c.z);
	}
}
