/*
 * Stand-in for jPCT-AE's com.threed.jpct.Camera (the 3D renderer is not rebuilt here): it keeps
 * its position and the direction it looks in; nothing is projected.
 */
package com.threed.jpct;

public class Camera {
	float x = 0;
	float y = 0;
	float z = 0;
	/** Unit vector the camera looks along; jPCT's default camera looks along +z. */
	float[] direction = { 0, 0, 1 };

	public void setPosition(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void lookAt(SimpleVector target) {
		float dx = target.x - x;
		float dy = target.y - y;
		float dz = target.z - z;
		float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (len > 0) {
			direction = new float[] { dx / len, dy / len, dz / len };
		}
	}
}
