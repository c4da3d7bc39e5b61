package com.raldador.race.componements;

import com.threed.jpct.FrameBuffer;

/**
 * 比赛画面上叠在3D场景上的一个2D部件（贴图集中的一帧或一串数字）。
 * 位置是854x480画面上的坐标；每帧update，然后在3D场景之后draw到FrameBuffer上。
 */
public class SAnimComponent {
	protected float x = 0;
	protected float y = 0;
	protected boolean visible = true;

	public void setPos(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPosX() {
		return x;
	}

	public float getPosY() {
		return y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * @return 还在动画中
	 */
	public boolean update(float dt) {
		return false;
	}

	/**
	 * jPCT的替身不画任何东西，所以部件只保留要画的内容。
	 */
	public void draw(FrameBuffer fb) {
	}
}
