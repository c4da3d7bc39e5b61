/*
 * Stand-in for the a5game 2D engine's a5game.common.XButton: a node that fires
 * actionPerformed(source = the button, id = its command) on its listener when a touch goes down
 * and up inside its touch range. Hidden (itself or an ancestor) or disabled buttons never fire.
 * The touch range is relative to the button's position and tested in design coordinates
 * wherever the button sits in the tree, so it follows moves of its ancestors by itself.
 * A pressed image button draws darker.
 */
package a5game.common;

import a5game.motion.XNode;
import a5game.motion.XSprite;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

public class XButton extends XNode {
	private Bitmap image = null;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private XActionListener listener = null;
	private int command = 0;
	private float rangeX, rangeY, rangeW, rangeH;
	private float rangeScale = 1;
	private boolean pressed = false;
	boolean enabled = true;

	private XButton() {
	}

	public static XButton createImgsButton(String imagePath) {
		XButton b = new XButton();
		b.image = XTextureCache.getInstance().getBitmap(imagePath);
		if (b.image != null) {
			b.setContentSize(b.image.getWidth(), b.image.getHeight());
		}
		b.setTouchRange(0, 0, b.getWidth(), b.getHeight());
		return b;
	}

	public static XButton createNoImgButton(int x, int y, int w, int h) {
		XButton b = new XButton();
		b.setPos(x, y);
		b.setContentSize(w, h);
		b.setTouchRange(0, 0, w, h);
		return b;
	}

	/** A button around a sprite; the button's position is the sprite's centre. */
	public static XButton createSpriteButton(XSprite sprite) {
		XButton b = new XButton();
		sprite.setPos(0, 0);
		b.addChild(sprite);
		b.setContentSize(sprite.getWidth(), sprite.getHeight());
		b.setTouchRange(-sprite.getWidth() / 2, -sprite.getHeight() / 2, sprite.getWidth(), sprite.getHeight());
		return b;
	}

	public void setActionListener(XActionListener l) {
		listener = l;
	}

	public void setCommand(int cmd) {
		command = cmd;
	}

	public void setTouchRange(int x, int y, int w, int h) {
		rangeX = x;
		rangeY = y;
		rangeW = w;
		rangeH = h;
	}

	/** Grows (or below 1 shrinks) the touch range around its centre. */
	public void setTouchRangeScale(float s) {
		rangeScale = s;
	}

	/** The range is tested where the button is now at each touch, so there is nothing to redo. */
	public void setUpTouchRage() {
	}

	public void cycle() {
	}

	private boolean hit(float x, float y) {
		float cx = rangeX + rangeW * 0.5f, cy = rangeY + rangeH * 0.5f;
		float hw = rangeW * rangeScale * 0.5f, hh = rangeH * rangeScale * 0.5f;
		float[] a = toScreen(cx - hw, cy - hh);
		float[] b = toScreen(cx + hw, cy + hh);
		return x >= Math.min(a[0], b[0]) && x < Math.max(a[0], b[0]) && y >= Math.min(a[1], b[1]) && y < Math.max(a[1], b[1]);
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		if (!enabled || !isShown()) {
			pressed = false;
			return false;
		}
		switch (e.getAction()) {
		case 0:
			pressed = hit(e.getX(), e.getY());
			return pressed;
		case 1:
			if (pressed) {
				pressed = false;
				if (hit(e.getX(), e.getY()) && listener != null) {
					listener.actionPerformed(new XActionEvent(this, command));
				}
				return true;
			}
			return false;
		default:
			return pressed;
		}
	}

	@Override
	protected void draw(Canvas canvas, float alpha) {
		if (image != null) {
			paint.setColorFilter(pressed ? new LightingColorFilter(0xFF999999, 0) : null);
			paint.setAlpha((int) (alpha * 255));
			canvas.drawBitmap(image, 0, 0, paint);
		}
	}
}
