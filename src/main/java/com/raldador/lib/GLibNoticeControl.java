package com.raldador.lib;

import android.app.Activity;
import android.util.Log;

/**
 * Online config and notices from the maker's server. That server is not part of this build, so
 * there is nothing to fetch or show.
 */
public class GLibNoticeControl {
	private static GLibNoticeControl instance = null;
	private Activity activity;

	public static GLibNoticeControl getInstance() {
		if (instance == null) {
			instance = new GLibNoticeControl();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public static void setOnLineConfig() {
		Log.e("GLibNoticeControl", "no online config server");
	}

	/**
	 * Safe when init never ran.
	 */
	public static void Destroy() {
		// This only drops the singleton. The next getInstance makes a fresh one, and its activity
		// stays null until init runs again.
		instance = null;
	}
}
