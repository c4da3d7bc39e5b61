package com.raldador.lib.userrecord;

import android.util.Log;

/**
 * Sends a payment to the maker's billing record. That server is not part of this build, so it is
 * only logged.
 */
public class UserPayBilling implements UserPayBillingIm {

	@Override
	public void upLoadBilling(int payCode, String name, int price, boolean activate, boolean success) {
		Log.e("UserPayBilling", "not sent: " + payCode + " " + name + " " + price + " " + activate + " " + success);
	}
}
