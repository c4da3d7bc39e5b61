package com.raldador.lib.pay;

import android.app.Activity;

/**
 * 爱奇艺 billing. Its SDK is not part of this build, so no payment can be confirmed and each one
 * reports failure.
 */
public class GLibIqiyiPay implements GLibPay {
	/**
	 * This class never sets it.
	 */
	public static boolean isIqiyiPay = false;

	Activity activity;

	public GLibIqiyiPay(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "爱奇艺";
	}

	@Override
	public int getOper() {
		return 0;
	}

	@Override
	public void pay(int feeIndex, GLibPayCallback callback) {
		// Reports PAY_FAIL synchronously, inside pay, for any feeIndex.
		callback.onPayResult(GLibPayConstant.PAY_FAIL, feeIndex);
	}
}
