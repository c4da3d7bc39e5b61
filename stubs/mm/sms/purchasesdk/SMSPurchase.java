/*
 * Stand-in for China Mobile MM's SMS purchase SDK. smsInit answers at once; smsOrder answers unpaid
 * (code 1002) through the listener it is handed. Test hook: SMSPurchase.payNext() makes the next
 * order answer paid (code 1001); only a test calls it.
 */
package mm.sms.purchasesdk;

import android.app.Activity;

import java.util.HashMap;

public class SMSPurchase {
	private static final SMSPurchase instance = new SMSPurchase();
	private static final int PAID = 1001;
	private static final int UNPAID = 1002;
	private static final int INIT_DONE = 100;
	private static boolean paidNext = false;

	public static SMSPurchase getInstance() {
		return instance;
	}

	/** Test hook: the next order answer reports a payment. */
	public static void payNext() {
		paidNext = true;
	}

	public static String getReason(int code) {
		return code == PAID ? "paid" : "not paid (" + code + ")";
	}

	public void setAppInfo(String appId, String appKey, int skin) {
	}

	public void smsInit(Activity activity, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_DONE);
	}

	public void smsOrder(Activity activity, String paycode, OnSMSPurchaseListener listener) {
		boolean paid = paidNext;
		paidNext = false;
		listener.onBillingFinish(paid ? PAID : UNPAID, new HashMap());
	}
}
