/*
 * Stand-in for China Mobile's game-base billing SDK. doBilling answers unpaid (code 2) through the
 * callback it is handed. Test hook: GameInterface.payNext() makes the next answer paid (code 1);
 * only a test calls it.
 */
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameInterface {
	private static boolean paidNext = false;

	public interface IPayCallback {
		void onResult(int resultCode, String message, Object extra);
	}

	/** Test hook: the next billing answer reports a payment. */
	public static void payNext() {
		paidNext = true;
	}

	public static void initializeApp(Activity activity, Object arg1, Object arg2) {
	}

	public static void doBilling(Activity activity, boolean flag1, boolean flag2, String billingIndex, Object arg,
			IPayCallback callback) {
		boolean paid = paidNext;
		paidNext = false;
		if (paid) {
			callback.onResult(1, "paid " + billingIndex, null);
		} else {
			callback.onResult(2, "unpaid " + billingIndex, null);
		}
	}
}
