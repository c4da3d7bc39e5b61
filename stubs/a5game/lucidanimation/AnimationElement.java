/*
 * Stand-in for the a5game 2D engine's a5game.lucidanimation.AnimationElement: numbered clips
 * read from an .am file of this stand-in's own plain text format, drawn from the given images.
 * Format, one item a line ('#' starts a comment):
 *     clip <n>                       starts clip n
 *     frame <seconds> <image>...     a frame of the clip shown for that time; each image is an
 *                                    index into the images given in code, optionally followed by
 *                                    :dx:dy, drawn centred on the element's position plus (dx,dy)
 * Nothing shows before startAnimation; a finished clip keeps its last frame; a clip missing from
 * the file ends at the next update.
 */
package a5game.lucidanimation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import a5game.common.XTextureCache;
import a5game.common.XTool;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class AnimationElement {
	private String[] textures;
	/** clip -> frames; a frame is {seconds, image, dx, dy, image, dx, dy...}. */
	private HashMap<Integer, ArrayList<float[]>> clips = new HashMap<Integer, ArrayList<float[]>>();
	private ArrayList<float[]> clip = null;
	private boolean loop = false;
	private boolean playing = false;
	private boolean paused = false;
	private int frame = 0;
	private float time = 0;
	private AnimationDelegate delegate = null;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public AnimationElement(String amFile, String[] textures) {
		this.textures = textures;
		InputStream in = XTool.open(amFile);
		if (in == null) {
			return;
		}
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			ArrayList<float[]> current = null;
			String line;
			while ((line = r.readLine()) != null) {
				String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
				if (w[0].equals("clip")) {
					current = new ArrayList<float[]>();
					clips.put(Integer.parseInt(w[1]), current);
				} else if (w[0].equals("frame") && current != null) {
					float[] f = new float[1 + 3 * (w.length - 2)];
					f[0] = Float.parseFloat(w[1]);
					for (int i = 2; i < w.length; i++) {
						String[] p = w[i].split(":");
						f[3 * i - 5] = Integer.parseInt(p[0]);
						f[3 * i - 4] = p.length > 2 ? Float.parseFloat(p[1]) : 0;
						f[3 * i - 3] = p.length > 2 ? Float.parseFloat(p[2]) : 0;
					}
					current.add(f);
				}
			}
			r.close();
		} catch (Exception e) {
			Log.w("a5game", "bad animation file " + amFile, e);
		}
	}

	/** Plays a clip over and over. */
	public void startAnimation(int index) {
		startAnimation(index, true);
	}

	public void startAnimation(int index, boolean loop) {
		clip = clips.get(index);
		this.loop = loop;
		frame = 0;
		time = 0;
		playing = true;
	}

	public void resume() {
		paused = false;
	}

	public void setDelegate(AnimationDelegate d) {
		delegate = d;
	}

	/** Advances by dt seconds; true when a non-looping clip ended in this step. */
	public boolean update(float dt) {
		if (!playing || paused) {
			return false;
		}
		if (clip == null || clip.isEmpty()) {
			playing = false;
			return loop ? false : ended();
		}
		time += dt;
		while (time >= clip.get(frame)[0]) {
			time -= clip.get(frame)[0];
			if (frame + 1 < clip.size()) {
				frame++;
			} else if (loop) {
				frame = 0;
				float total = 0;
				for (float[] f : clip) {
					total += f[0];
				}
				if (total <= 0) {
					time = 0;
					break;
				}
			} else {
				playing = false;
				return ended();
			}
		}
		return false;
	}

	private boolean ended() {
		if (delegate != null) {
			delegate.onAnimationFinish(this);
		}
		return true;
	}

	/** Draws the current frame centred on the canvas origin. */
	public void draw(Canvas canvas, float alpha) {
		if (clip == null || clip.isEmpty()) {
			return;
		}
		float[] f = clip.get(frame);
		paint.setAlpha((int) (alpha * 255));
		for (int i = 1; i + 2 < f.length; i += 3) {
			int t = (int) f[i];
			Bitmap bmp = t < textures.length ? XTextureCache.getInstance().getBitmap(textures[t]) : null;
			if (bmp != null) {
				canvas.drawBitmap(bmp, f[i + 1] - bmp.getWidth() * 0.5f, f[i + 2] - bmp.getHeight() * 0.5f, paint);
			}
		}
	}
}
