/*
 * Stand-in for the a5game 2D engine's a5game.motion.XSprite: a node that draws an image from the
 * app's assets, centred on its position by default.
 */
package a5game.motion;

import a5game.common.XTextureCache;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XSprite extends XNode {
	Bitmap bitmap = null;
	Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public XSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public XSprite(String imagePath) {
		this();
		setTexture(XTextureCache.getInstance().getBitmap(imagePath));
	}

	public void setTexture(Bitmap bmp) {
		bitmap = bmp;
		if (bmp != null) {
			setContentSize(bmp.getWidth(), bmp.getHeight());
		}
	}

	@Override
	protected void draw(Canvas canvas, float alpha) {
		if (bitmap != null) {
			paint.setAlpha((int) (alpha * 255));
			canvas.drawBitmap(bitmap, -anchorX * width, -anchorY * height, paint);
		}
	}
}
