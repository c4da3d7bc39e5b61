/*
 * Stand-in for jPCT-AE's com.threed.jpct.Texture (the 3D renderer is not rebuilt here): the image
 * is decoded to check that it is one, and nothing is uploaded or drawn.
 */
package com.threed.jpct;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Texture {
	public Texture(InputStream is) {
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		if (bitmap == null) {
			throw new RuntimeException("Texture: not an image");
		}
		bitmap.recycle();
	}
}
