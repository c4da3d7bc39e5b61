package com.raldador.lib.pay;

import android.app.Activity;

/**
 * 360 billing. Its SDK is not part of this build, so no payment can be confirmed and each one
 * reports failure.
 */
public class GLibQihooPay implements GLibPay {
	Activity activity;

	public GLibQihooPay(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "360";
	}

	@Override
	public int getOper() {
		return 0;
	}

	@Override
	public void pay(int feeIndex, GLibPayCallback callback) {
		// Reports PAY_FAIL synchronously, inside pay, for every feeIndex without checking it.
		callback.onPayResult(GLibPayConstant.PAY_FAIL, feeIndex);
	}
}
