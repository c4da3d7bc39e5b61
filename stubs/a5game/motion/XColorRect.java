/*
 * Stand-in for the a5game 2D engine's a5game.motion.XColorRect: a filled rectangle (ARGB colour),
 * placed by its top-left corner.
 */
package a5game.motion;

import android.graphics.Canvas;
import android.graphics.Paint;

public class XColorRect extends XNode {
	private int color;
	private Paint paint = new Paint();

	public XColorRect(int x, int y, int w, int h, int argb) {
		setPos(x, y);
		setContentSize(w, h);
		color = argb;
	}

	@Override
	protected void draw(Canvas canvas, float alpha) {
		paint.setColor(color);
		paint.setAlpha((int) (colorAlpha() * alpha));
		canvas.drawRect(-anchorX * width, -anchorY * height, (1 - anchorX) * width, (1 - anchorY) * height, paint);
	}

	private int colorAlpha() {
		return color >>> 24;
	}
}
