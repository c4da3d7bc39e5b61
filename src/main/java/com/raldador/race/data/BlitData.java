/*
 * Holds one atlas frame's rectangle plus the step used when it is drawn as a glyph.
 */
package com.raldador.race.data;

/**
 * 贴图集中的一帧：在贴图中的位置和大小，以及作为文字时的步进。
 */
public class BlitData {
	public int x;
	public int y;
	public int width;
	public int height;
	public int xadvance;
}
