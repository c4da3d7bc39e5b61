package com.raldador.lib.pay;

import android.app.Activity;

/**
 * Alipay billing. Its SDK is not part of this build, so no payment can be confirmed and each one
 * reports failure.
 */
public class GLibAliPay implements GLibPay {
	/**
	 * Answered by check().
	 */
	public static GLibPayCallback m_a5PayCallback = null;
	public static String APP_ID = null;

	Activity activity;

	public GLibAliPay(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Tells m_a5PayCallback whether Alipay can be used here: it cannot.
	 */
	@Override
	public void check() {
		// Answers only when a callback was registered; with none, check does nothing. The feeIndex
		// reported is always 0.
		if (m_a5PayCallback != null) {
			m_a5PayCallback.onPayResult(GLibPayConstant.PAY_FAIL, 0);
		}
	}

	@Override
	public String getName() {
		return "支付宝";
	}

	@Override
	public int getOper() {
		return 0;
	}

	@Override
	public void pay(int feeIndex, GLibPayCallback callback) {
		callback.onPayResult(GLibPayConstant.PAY_FAIL, feeIndex);
	}
}
