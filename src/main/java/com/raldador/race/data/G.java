/*
 * Logical screen size in pixels that the 2D overlay coordinates refer to.
 */
package com.raldador.race.data;

/**
 * 全局常量：逻辑屏幕大小。
 */
public class G {
	public static final int DEFAULT_SCREEN_WIDTH = 854;
	public static final int DEFAULT_SCREEN_HEIGHT = 480;
}
