package com.raldador.lib.pay;

/**
 * One Gionee order, run on GLibGioneePay's handler. The Gionee order call is not part of this
 * build, so the order cannot be placed and fails.
 */
class A5GioneePayRunnable implements Runnable {
	private final GLibGioneePay pay;
	private final int feeIndex;
	private final GLibPayCallback a5PayCallback;

	A5GioneePayRunnable(GLibGioneePay pay, int feeIndex, GLibPayCallback a5PayCallback) {
		this.pay = pay;
		this.feeIndex = feeIndex;
		this.a5PayCallback = a5PayCallback;
	}

	@Override
	public void run() {
		// Every run ends in onFail with code "-1" for this feeIndex; there is no path to success.
		pay.new GioneePayCallback(a5PayCallback, feeIndex).onFail("-1", "no order call");
	}
}
