package com.raldador.lib.pay;

/**
 * Called once per pay call, possibly before pay itself returns.
 */
public interface GLibPayCallback {
	/**
	 * result is a GLibPayConstant code.
	 */
	void onPayResult(int result, int feeIndex);
}
