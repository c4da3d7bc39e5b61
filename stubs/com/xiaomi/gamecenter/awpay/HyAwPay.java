/*
 * Stand-in for Xiaomi's HyAwPay start-up: it does nothing.
 */
package com.xiaomi.gamecenter.awpay;

import android.app.Application;

public class HyAwPay {
	public static void init(Application app, String appId, String appKey) {
	}
}
