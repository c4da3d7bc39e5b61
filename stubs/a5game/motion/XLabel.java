/*
 * Stand-in for the a5game 2D engine's a5game.motion.XLabel: a line of text in the system font,
 * white with a dark shadow. The align flags place the text around its position: 1 centre, 4 left,
 * 8 right across; 2 centre, 16 top, 32 bottom down; without flags the position is the top-left.
 */
package a5game.motion;

import android.graphics.Canvas;
import android.graphics.Paint;

public class XLabel extends XNode {
	private String text;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XLabel(String text, int size) {
		this(text, size, 0);
	}

	public XLabel(String text, int size, int align) {
		paint.setTextSize(size);
		paint.setColor(0xFFFFFFFF);
		setAnchorPoint((align & 1) != 0 ? 0.5f : (align & 8) != 0 ? 1 : 0,
				(align & 2) != 0 ? 0.5f : (align & 32) != 0 ? 1 : 0);
		setString(text);
	}

	public void setString(String s) {
		text = s == null ? "" : s;
		setContentSize((int) Math.ceil(paint.measureText(text)), (int) Math.ceil(paint.descent() - paint.ascent()));
	}

	@Override
	protected void draw(Canvas canvas, float alpha) {
		paint.setAlpha((int) (alpha * 255));
		paint.setShadowLayer(1, 1, 1, ((int) (alpha * 255) << 24));
		canvas.drawText(text, -anchorX * width, -anchorY * height - paint.ascent(), paint);
	}
}
