/*
 * Posts one payment to the billing path through GLibUserRecordAPI.send with no callback, so the
 * server's answer is not seen; GLib.a5UserRecord must be set first.
 */
package com.raldador.lib.userrecord;

import com.raldador.lib.GLib;

/**
 * Sends a payment to the maker's billing record.
 */
public class UserPayBilling implements UserPayBillingIm {

	@Override
	public void upLoadBilling(int payCode, String name, int price, boolean activate, boolean success) {
		GLibUserRecordAPI.send("billing", null, "uid", GLib.a5UserRecord.getUserId(), "payCode", payCode, "name", name,
				"price", price, "activate", activate, "success", success);
	}
}
