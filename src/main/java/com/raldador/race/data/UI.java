/*
 * Shared layout size; it starts at the default screen size until set() replaces both values
 * together.
 */
package com.raldador.race.data;

/**
 * 布局的宽高。
 */
public class UI {
	public static int width = G.DEFAULT_SCREEN_WIDTH;
	public static int height = G.DEFAULT_SCREEN_HEIGHT;

	public static void set(int w, int h) {
		width = w;
		height = h;
	}
}
