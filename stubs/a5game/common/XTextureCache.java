/*
 * Stand-in for the a5game 2D engine's a5game.common.XTextureCache: images decoded from the app's
 * assets, shared by asset path until the next purge (each screen change purges).
 */
package a5game.common;

import java.io.InputStream;
import java.util.HashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class XTextureCache {
	private static XTextureCache instance = null;
	private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public static synchronized XTextureCache getInstance() {
		if (instance == null) {
			instance = new XTextureCache();
		}
		return instance;
	}

	/** The image at an asset path, or null when there is none. */
	public synchronized Bitmap getBitmap(String path) {
		if (path == null) {
			return null;
		}
		if (bitmaps.containsKey(path)) {
			return bitmaps.get(path);
		}
		Bitmap bmp = null;
		InputStream in = XTool.open(path);
		if (in != null) {
			bmp = BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		if (bmp == null) {
			Log.w("a5game", "no image " + path);
		}
		bitmaps.put(path, bmp);
		return bmp;
	}

	public synchronized void purgeTextureCache() {
		bitmaps.clear();
	}
}
