/*
 * Stand-in for the a5game 2D engine's a5game.motion.XLabelAtlas: text drawn from an image strip
 * of glyphCount equal cells, character c being cell c - startChar ('0'..'9', then ':' ...).
 * Centred on its position by default; its width follows the text's length.
 */
package a5game.motion;

import a5game.common.XTextureCache;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

public class XLabelAtlas extends XNode {
	private int startChar;
	private int glyphCount;
	private Bitmap atlas;
	private String text = "";
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public XLabelAtlas(int startChar, String atlasImage, String text, int glyphCount) {
		this.startChar = startChar;
		this.glyphCount = glyphCount;
		atlas = XTextureCache.getInstance().getBitmap(atlasImage);
		setAnchorPoint(0.5f, 0.5f);
		setString(text);
	}

	private int glyphWidth() {
		return atlas == null ? 0 : atlas.getWidth() / glyphCount;
	}

	public void setString(String s) {
		text = s == null ? "" : s;
		setContentSize(glyphWidth() * text.length(), atlas == null ? 0 : atlas.getHeight());
	}

	/** Tints the glyphs (white leaves them as they are). */
	public void setColor(int argb) {
		paint.setColorFilter(new PorterDuffColorFilter(argb, PorterDuff.Mode.MULTIPLY));
	}

	@Override
	protected void draw(Canvas canvas, float alpha) {
		if (atlas == null) {
			return;
		}
		paint.setAlpha((int) (alpha * 255));
		int gw = glyphWidth();
		float left = -anchorX * width;
		float top = -anchorY * height;
		for (int i = 0; i < text.length(); i++) {
			int cell = text.charAt(i) - startChar;
			if (cell >= 0 && cell < glyphCount) {
				Rect src = new Rect(cell * gw, 0, (cell + 1) * gw, height);
				canvas.drawBitmap(atlas, src, new RectF(left + i * gw, top, left + (i + 1) * gw, top + height), paint);
			}
		}
	}
}
