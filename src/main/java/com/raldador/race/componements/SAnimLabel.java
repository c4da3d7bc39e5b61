package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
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
}
