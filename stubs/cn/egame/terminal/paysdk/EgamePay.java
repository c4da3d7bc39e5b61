/*
 * Stand-in for China Telecom's Egame billing SDK. pay answers unpaid (payFailed) and the monthly
 * order query answers "not subscribed" (code 1), each through the listener it is handed.
 * Test hook: EgamePay.payNext() makes the next answer paid (paySuccess, or query code 0); only a
 * test calls it.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
	private static boolean paidNext = false;

	/** Test hook: the next billing answer reports a payment. */
	public static void payNext() {
		paidNext = true;
	}

	private static boolean takePaid() {
		boolean paid = paidNext;
		paidNext = false;
		return paid;
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map params, EgamePayListener listener) {
		if (takePaid()) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, 1);
		}
	}

	public static void queryUserMonthlyOrderStatus(Activity activity, Map params, EgameQueryOrderInterface callback) {
		callback.callBack(params, takePaid() ? 0 : 1);
	}
}
