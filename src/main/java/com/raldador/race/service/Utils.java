/*
 * Static holders for the app context and the current activity, plus string lookup by resource name
 * and small integer helpers.
 */
package com.raldador.race.service;

import java.util.Random;

import android.app.Activity;
import android.content.Context;

/**
 * 通用工具
 */
public final class Utils {
	private static Context appContext = null;
	private static Activity activity = null;
	private static Random random = new Random();

	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static void attachActivity(Activity act) {
		activity = act;
	}

	public static Activity getActivity() {
		return activity;
	}

	/**
	 * 按名字取字符串资源，没有时返回null
	 */
	public static String getString(String resName) {
		// getIdentifier returns 0 when no such string exists, which becomes null; setAppContext
		// must have been called first.
		int id = appContext.getResources().getIdentifier(resName, "string", appContext.getPackageName());
		return id == 0 ? null : appContext.getString(id);
	}

	/**
	 * @return [min, max] 之间的随机整数，含两端
	 */
	public static int randomInRange(int min, int max) {
		// Example: min 3, max 5 calls nextInt(3), giving 3, 4 or 5; a max below min makes nextInt
		// throw.
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * Arguments are min, max, then the value: clamp(0, 10, 12) returns 10.
	 */
	public static int clamp(int min, int max, int v) {
		return Math.max(min, Math.min(max, v));
	}
}
