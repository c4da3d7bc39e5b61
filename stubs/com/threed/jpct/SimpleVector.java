/*
 * Stand-in for jPCT-AE's com.threed.jpct.SimpleVector (the 3D renderer is not rebuilt here):
 * a plain x/y/z vector with the members this project calls.
 */
package com.threed.jpct;

import java.io.Serializable;

public class SimpleVector implements Serializable {
	private static final long serialVersionUID = 1L;

	public float x;
	public float y;
	public float z;

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
