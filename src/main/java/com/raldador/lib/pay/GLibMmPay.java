package com.raldador.lib.pay;

/**
 * China Mobile MM market billing. Its SDK is not part of this build, so no payment can be
 * confirmed and each one reports failure.
 */
public class GLibMmPay implements GLibPay {

	@Override
	public String getName() {
		return "移动MM";
	}

	@Override
	public int getOper() {
		// 0xff marks China Mobile. This channel keeps no Activity.
		return 0xff;
	}

	@Override
	public void pay(int feeIndex, GLibPayCallback callback) {
		callback.onPayResult(GLibPayConstant.PAY_FAIL, feeIndex);
	}
}
