/*
 * Draws one line of text by blitting, for each character, the glyph rectangle that a SparseArray
 * keyed by char code gives from a texture atlas.
 */
package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

/**
 * 用贴图集里的字形（按字符编码取BlitData，步进为xadvance）拼出的一行字。
 */
public class SAnimLabel extends SAnimComponent {
	protected String text;
	protected int width;
	protected int flags;
	protected Texture texture;
	protected SparseArray<BlitData> glyphs;

	public SAnimLabel(String text, float x, int y, int width, Texture texture, SparseArray<BlitData> glyphs, int flags) {
		this.text = text;
		this.width = width;
		this.texture = texture;
		this.glyphs = glyphs;
		this.flags = flags;
		setPos(x, y);
	}

	public void setText(String text) {
		this.text = text;
	}

	/** 从左往右一个一个字形地画，每个字形后前进xadvance */
	@Override
	public void draw(FrameBuffer fb) {
		if (!visible) {
			return;
		}
		// The line starts at the label's absolute position and moves right only.
		int dx = screenX(), dy = screenY();
		for (int i = 0; i < text.length(); i++) {
			// Every character in text needs a glyph entry, or g is null.
			BlitData g = glyphs.get(text.charAt(i));
			fb.blit(texture, g.x, g.y, dx, dy, g.width, g.height, true);
			// E.g. glyphs with advances 12 and 14 put the third glyph at the start plus 26.
			dx += g.xadvance;
		}
	}
}
