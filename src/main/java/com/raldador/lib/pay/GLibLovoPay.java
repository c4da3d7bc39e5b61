package com.raldador.lib.pay;

import android.app.Activity;

/**
 * 联想 billing. Its SDK is not part of this build, so no payment can be confirmed and each one
 * reports failure.
 */
public class GLibLovoPay implements GLibPay {
	Activity activity;

	public GLibLovoPay(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The channel's pop-up before exit; no ads are shown in this build.
	 */
	public static void popWindow() {
	}

	@Override
	public String getName() {
		return "联想";
	}

	@Override
	public int getOper() {
		return 0;
	}

	@Override
	public void pay(int feeIndex, GLibPayCallback callback) {
		// Reports PAY_FAIL synchronously, inside pay, for any feeIndex given.
		callback.onPayResult(GLibPayConstant.PAY_FAIL, feeIndex);
	}
}
