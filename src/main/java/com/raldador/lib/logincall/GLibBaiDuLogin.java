package com.raldador.lib.logincall;

import android.app.Activity;
import android.util.Log;

/**
 * Baidu account login. The login SDK is not part of this build, so no one is logged in.
 */
public class GLibBaiDuLogin {
	/**
	 * Set once the login SDK has started; it never starts in this build.
	 */
	public static boolean initFlag = false;
	private static GLibBaiDuLogin instance = null;

	public static GLibBaiDuLogin getInstance() {
		if (instance == null) {
			instance = new GLibBaiDuLogin();
		}
		return instance;
	}

	/**
	 * Only logs. No login result is ever delivered, and initFlag stays false.
	 */
	public void bdLogin(Activity activity) {
		Log.e("GLibBaiDuLogin", "no login SDK");
	}
}
