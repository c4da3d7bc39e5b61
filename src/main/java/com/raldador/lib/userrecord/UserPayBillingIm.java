/*
 * The contract for reporting one payment and its outcome.
 */
package com.raldador.lib.userrecord;

public interface UserPayBillingIm {
	void upLoadBilling(int payCode, String name, int price, boolean activate, boolean success);
}
