/*
 * Holds one shared pair of physical and logical screen sizes: init records the physical size, and
 * lockHeight then derives the logical width and the scale from it.
 */
package com.raldador.tools;

import com.raldador.race.data.G;

/**
 * 屏幕适配：物理分辨率进，逻辑分辨率（高度锁定为480）出
 */
public class ScreenManager {
	private static ScreenManager instance = null;

	private float org_width = G.DEFAULT_SCREEN_WIDTH;
	private float org_height = G.DEFAULT_SCREEN_HEIGHT;
	private float width = G.DEFAULT_SCREEN_WIDTH;
	private float height = G.DEFAULT_SCREEN_HEIGHT;
	private float scale = 1;

	public static ScreenManager sharedScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/**
	 * @param w 物理宽度
	 * @param h 物理高度
	 */
	public void init(float w, float h) {
		org_width = w;
		org_height = h;
		width = w;
		height = h;
		scale = 1;
	}

	/**
	 * 锁定逻辑高度，宽度按比例换算
	 */
	public void lockHeight(float h) {
		// Always works from the stored physical size, so repeated calls do not compound; e.g.
		// init(1280, 720) then lockHeight(480) gives scale 1.5 and width 853.33.
		scale = org_height / h;
		height = h;
		width = org_width / scale;
	}

	/**
	 * 物理像素与逻辑坐标之比，触摸坐标要除以它
	 */
	public float getScale() {
		return scale;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getCenterX() {
		return width * 0.5f;
	}

	public float getCenterY() {
		return height * 0.5f;
	}

	public float getRight() {
		return width;
	}

	public float getOrgWidth() {
		return org_width;
	}

	public float getOrgHeight() {
		return org_height;
	}
}
