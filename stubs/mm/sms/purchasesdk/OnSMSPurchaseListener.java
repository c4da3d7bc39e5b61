/*
 * Stand-in for the listener of China Mobile MM's SMS purchase SDK (billing code 1001: paid).
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onBillingFinish(int code, HashMap result);

	void onInitFinish(int code);
}
