package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.lib.pay.GLibCuPay;
import com.raldador.lib.pay.GLibPay;

/**
 * Payment channel straight over China Unicom's GLib pay object.
 */
public class CUPay extends CMPay {

	@Override
	GLibPay createGLibPay(Activity activity) {
		return new GLibCuPay(activity);
	}

	@Override
	public int getPayType() {
		return RaldadorPay.PAYTYPE_CU;
	}
}
