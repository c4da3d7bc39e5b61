/*
 * Stand-in for Huizhi's package check and analytics: the check refuses (false), and actions are not kept.
 */
package com.huizhi.asts.api;

import android.app.Activity;

public class MobClientAgent {
	public static boolean checkApp(Activity activity) {
		return false;
	}

	public static void uploadAction(Activity activity, ActionTypeEnum type, String action) {
	}
}
