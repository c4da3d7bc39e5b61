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

	/** Copies a width x height block of src at (srcX, srcY) to (destX, destY); nothing is drawn here. */
	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int width, int height, boolean transparent) {
	}

	public void display() {
	}

	public void dispose() {
	}
}
