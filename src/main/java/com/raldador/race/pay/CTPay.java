package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.lib.pay.GLibCtPay;
import com.raldador.lib.pay.GLibPay;

/**
 * Payment channel straight over China Telecom's GLib pay object.
 */
public class CTPay extends CMPay {

	@Override
	GLibPay createGLibPay(Activity activity) {
		return new GLibCtPay(activity);
	}

	@Override
	public int getPayType() {
		return RaldadorPay.PAYTYPE_CT;
	}
}
