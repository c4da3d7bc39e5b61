/*
 * Builds one configuration lazily from resource strings and arrays. The getters only return the
 * parsed values, and the three fee arrays are read as parallel lists indexed by fee number.
 */
package com.raldador.lib.conf;

import android.content.Context;
import android.content.res.Resources;

import com.raldador.lib.GLib;
import com.raldador.lib.enums.GLibAppFor;
import com.raldador.lib.enums.GLibPayType;
import com.raldador.lib.util.CommUtils;

/**
 * The build's channel, its allowed pay types and its fee table, read once from the resources
 * glib_app_for, glib_pay_types and the glib_sms_fee_* arrays. GLib.glibApp must be set first.
 */
public class GLibConf {
	private static GLibConf instance = null;

	private GLibAppFor appFor;
	private GLibPayType[] payTypes;
	private String[] feeNames;
	private String[] feeMoneys;
	private String[] feeActivates;

	public static GLibConf getInstance() {
		if (instance == null) {
			instance = new GLibConf(GLib.glibApp);
		}
		return instance;
	}

	private GLibConf(Context context) {
		String pkg = context.getPackageName();
		Resources res = context.getResources();
		// valueOf needs the exact constant name, such as HUAWEI; an unknown name throws
		// IllegalArgumentException.
		appFor = GLibAppFor.valueOf(context.getString(CommUtils.getResString(pkg, "glib_app_for")));
		// A list like "CM, MMW" is split on commas and each entry is trimmed, giving CM and MMW.
		String[] types = context.getString(CommUtils.getResString(pkg, "glib_pay_types")).split(",");
		payTypes = new GLibPayType[types.length];
		for (int i = 0; i < types.length; i++) {
			payTypes[i] = GLibPayType.valueOf(types[i].trim());
		}
		feeNames = res.getStringArray(CommUtils.getResArray(pkg, "glib_sms_fee_names"));
		feeMoneys = res.getStringArray(CommUtils.getResArray(pkg, "glib_sms_fee_moneys"));
		feeActivates = res.getStringArray(CommUtils.getResArray(pkg, "glib_sms_fee_activates"));
	}

	public GLibAppFor getAppFor() {
		return appFor;
	}

	public GLibPayType[] getPayTypes() {
		return payTypes;
	}

	/**
	 * An index outside the fee arrays throws ArrayIndexOutOfBoundsException.
	 */
	public String getFeeName(int feeIndex) {
		return feeNames[feeIndex];
	}

	/**
	 * The price in cents, e.g. "600" for 6 yuan.
	 */
	public String getFeeMoney(int feeIndex) {
		return feeMoneys[feeIndex];
	}

	public boolean isActivate(int feeIndex) {
		// Only "true", in any letter case, gives true; any other text, including an empty entry,
		// gives false.
		return Boolean.parseBoolean(feeActivates[feeIndex]);
	}
}
