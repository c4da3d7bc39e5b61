/*
 * Base for 2D overlay parts. It holds a position, visibility and an optional parent panel, and by
 * default it neither animates nor draws. Subclasses override update and draw. screenX and screenY
 * add the positions up the parent chain to get absolute coordinates.
 */
package com.raldador.race.componements;

import com.threed.jpct.FrameBuffer;

/**
 * 比赛画面上叠在3D场景上的一个2D部件（贴图集中的一帧或一串数字）。
 * 位置是854x480画面上的坐标（在面板里时相对于面板）；每帧update，然后在3D场景之后draw到FrameBuffer上。
 */
public class SAnimComponent {
	protected float x = 0;
	protected float y = 0;
	protected boolean visible = true;
	/** 所在的面板，没有时为null */
	SAnimComponent parent = null;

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
		// The base never animates.
		return false;
	}

	/** 在画面上的位置，加上所在面板的位置 */
	protected int screenX() {
		// Recursion adds each enclosing panel's offset; e.g. x 10 inside a panel at 100 gives 110.
		// The sum is truncated to int.
		return (int) (parent == null ? x : x + parent.screenX());
	}

	protected int screenY() {
		return (int) (parent == null ? y : y + parent.screenY());
	}

	public void draw(FrameBuffer fb) {
	}
}
