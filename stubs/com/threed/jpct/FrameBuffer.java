/*
 * Stand-in for jPCT-AE's com.threed.jpct.FrameBuffer (the 3D renderer is not rebuilt here): it
 * has the size of the GL surface and draws nothing.
 */
package com.threed.jpct;

public class FrameBuffer {
	private final int width;
	private final int height;

	public FrameBuffer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void clear() {
	}

	public void display() {
	}

	public void dispose() {
	}
}
