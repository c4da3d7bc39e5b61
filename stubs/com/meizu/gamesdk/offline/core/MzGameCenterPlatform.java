/*
 * Stand-in for Meizu's offline game-centre SDK. singlePay answers unpaid (PAY_FAIL) through the
 * listener it is handed; the caller's listener (GLibMeizuPay.MeizuCallback) implements
 * MzGameCenterPlatform.PayListener. Test hook: MzGameCenterPlatform.payNext() makes the next answer
 * paid (PAY_SUCCESS); only a test calls it.
 */
package com.meizu.gamesdk.offline.core;

import android.app.Activity;
import android.os.Bundle;

public class MzGameCenterPlatform {
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAIL = 0;
	private static boolean paidNext = false;

	public interface PayListener {
		void onPayResult(int code, String message);
	}

	/** Test hook: the next pay answer reports a payment. */
	public static void payNext() {
		paidNext = true;
	}

	public static void singlePay(Activity activity, Bundle order, PayListener listener) {
		boolean paid = paidNext;
		paidNext = false;
		if (paid) {
			listener.onPayResult(PAY_SUCCESS, "paid");
		} else {
			listener.onPayResult(PAY_FAIL, "unpaid");
		}
	}
}
