/*
 * Stand-in for jPCT-AE's com.threed.jpct.World (the 3D renderer is not rebuilt here): a scene
 * that renders nothing into the FrameBuffer.
 */
package com.threed.jpct;

public class World {
	public void renderScene(FrameBuffer buffer) {
	}

	public void draw(FrameBuffer buffer) {
	}
}
