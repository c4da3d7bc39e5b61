package com.raldador.lib.pay;

import android.app.Activity;

/**
 * 移动MM billing. Its SDK is not part of this build, so no payment can be confirmed and each one
 * reports failure.
 */
public class GLibMmwPay implements GLibPay {
	Activity activity;

	public GLibMmwPay(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		// Same name and operator mask as GLibMmPay, so these two cannot tell them apart.
		return "移动MM";
	}

	@Override
	public int getOper() {
		return 0xff;
	}

	@Override
	public void pay(int feeIndex, GLibPayCallback callback) {
		callback.onPayResult(GLibPayConstant.PAY_FAIL, feeIndex);
	}
}
