package com.raldador.lib.pay;

/**
 * Implemented by the game to hear a month query's outcome.
 */
public interface GLibMonthQueryCallback {
	/**
	 * result is a GLibMonthQueryConstant code.
	 */
	void monthQueryResult(int result, int feeIndex);
}
