/*
 * Stand-in for Xiaomi's game-centre SDK. Sign-in refuses (miLogin answers code 1 with no account);
 * miUniPay answers unpaid (code 1) through the listener it is handed. Test hook:
 * MiCommplatform.payNext() makes the next miUniPay answer paid (code 0); only a test calls it.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
	private static final MiCommplatform instance = new MiCommplatform();
	private static boolean paidNext = false;

	public static void Init(Activity activity, MiAppInfo appInfo) {
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	/** Test hook: the next pay answer reports a payment. */
	public static void payNext() {
		paidNext = true;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(1, null);
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		boolean paid = paidNext;
		paidNext = false;
		listener.finishPayProcess(paid ? 0 : 1);
	}
}
