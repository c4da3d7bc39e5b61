/*
 * Stand-in for the a5game 2D engine's a5game.common.XTool: the activity and root view group
 * given at start, a handler on the UI thread, asset and OBJ model access, random numbers and a
 * rect test.
 */
package a5game.common;

import java.io.InputStream;
import java.util.Random;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

public class XTool {
	private static Activity activity = null;
	private static ViewGroup root = null;
	private static Handler handler = null;
	private static Random random = new Random();

	public static void init(Activity act, ViewGroup group) {
		activity = act;
		root = group;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static ViewGroup getViewGroup() {
		return root;
	}

	/** Posts to the Android UI (main) thread. */
	public static synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	/** A random number from min to max, both included. */
	public static int getNextRnd(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static boolean isPointInRect(float px, float py, float left, float top, float w, float h) {
		return px >= left && px < left + w && py >= top && py < top + h;
	}

	/** The objects of an OBJ asset, with their names, untextured and unbuilt. */
	public static Object3D[] LoadObjs(String path) {
		return Loader.loadOBJ(open(path), null, 1);
	}

	/** Opens an asset of the app, or gives null when it cannot be read. */
	public static InputStream open(String path) {
		if (activity == null) {
			Log.w("a5game", "XTool.init has not run; cannot open " + path);
			return null;
		}
		try {
			return activity.getAssets().open(path);
		} catch (Exception e) {
			Log.w("a5game", "cannot open " + path);
			return null;
		}
	}
}
