/*
 * Renders a jPCT World each frame on a GLES 2 surface: setWorld publishes the world through a
 * volatile field, and the render thread rebuilds the FrameBuffer on every size change, then
 * clears, renders, draws and displays it.
 */
package com.raldador.jpct;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * 3D画面的容器：渲染线程每帧把当前界面的jPCT World画到FrameBuffer上。
 * 表面创建之前（或一直没有表面时）什么也不画。
 */
public class JPCTSurfaceView extends GLSurfaceView {
	private volatile World world = null;
	private FrameBuffer fb = null;

	public JPCTSurfaceView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				if (fb != null) {
					fb.dispose();
				}
				fb = new FrameBuffer(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				// Read once so that a setWorld in the middle of a frame cannot swap the world
				// between the null check and the drawing.
				World w = world;
				if (fb == null) {
					return;
				}
				fb.clear();
				if (w != null) {
					w.renderScene(fb);
					w.draw(fb);
				}
				fb.display();
			}
		});
	}

	/**
	 * 设置当前界面要画的3D场景，null表示不画。
	 */
	public void setWorld(World world) {
		this.world = world;
	}
}
