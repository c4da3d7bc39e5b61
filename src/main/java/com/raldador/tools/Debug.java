/*
 * Thin wrappers over the platform log; String.valueOf turns a null message into the text "null".
 */
package com.raldador.tools;

import android.util.Log;

/**
 * 日志工具
 */
public class Debug {
	public static final String SERVER_TAG = "RACE_SERVER";

	public static void logd(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void loge(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * 统计日志，本版本没有统计服务器，只写到本地日志
	 */
	public static void logToServer(String msg) {
		Log.i(SERVER_TAG, String.valueOf(msg));
	}
}
