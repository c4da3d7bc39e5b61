package com.raldador.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CommUtils {

	/**
	 * The id of a string resource of the app's R class, or 0 when there is none.
	 */
	public static int getResString(String packageName, String name) {
		return getResId(packageName, "string", name);
	}

	public static int getResArray(String packageName, String name) {
		return getResId(packageName, "array", name);
	}

	private static int getResId(String packageName, String type, String name) {
		try {
			// Reads the app's generated R class by reflection, packageName + ".R$" + type; any
			// failure, such as a missing field, yields 0.
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			Log.e("GLib", "no resource " + type + "/" + name);
			return 0;
		}
	}

	/**
	 * The SIM's phone number, or null when it cannot be read.
	 */
	public static String getPhoneNumber(Activity activity) {
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			// Also null when the permission is denied; the carrier may store no number, giving
			// null or empty.
			return tm.getLine1Number();
		} catch (Exception e) {
			return null;
		}
	}

	public static void gotoUrl(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets the viewer open in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
