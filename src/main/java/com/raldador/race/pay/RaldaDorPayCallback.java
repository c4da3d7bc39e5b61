package com.raldador.race.pay;

/**
 * Result of one payment; a channel answers exactly one of the two.
 */
public interface RaldaDorPayCallback {
	public void onSuccess(int feeIndex);

	/**
	 * A5Pay's PayResult sends every non-success result here, with the requested index.
	 */
	public void onFaild(int feeIndex);
}
