package com.threed.jpct;

/** Test helper: reads what the jPCT stand-in keeps and has no getter for. */
public class Jpct {
	public static String textureOf(Object3D o) {
		return o.texture;
	}
}
