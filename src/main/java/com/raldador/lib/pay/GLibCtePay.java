package com.raldador.lib.pay;

import android.app.Activity;

/**
 * 电信爱游戏 billing. Its SDK is not part of this build, so no payment can be confirmed and each one
 * reports failure.
 */
public class GLibCtePay implements GLibPay {
	Activity activity;

	public GLibCtePay(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String getName() {
		return "电信爱游戏";
	}

	@Override
	public int getOper() {
		// 0xff0000 is the China Telecom mask of GLibPay.getOper.
		return 0xff0000;
	}

	@Override
	public void pay(int feeIndex, GLibPayCallback callback) {
		// Fails before pay returns, for any feeIndex.
		callback.onPayResult(GLibPayConstant.PAY_FAIL, feeIndex);
	}
}
