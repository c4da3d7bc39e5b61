package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.lib.GLib;
import com.raldador.lib.pay.GLibCmPay;
import com.raldador.lib.pay.GLibPay;

/**
 * Payment channel straight over one operator's GLib pay object, here China Mobile's game base;
 * CUPay and CTPay do the same for China Unicom and China Telecom.
 */
public class CMPay implements PayInterface {
	/**
	 * Null until setActivity runs; pay and every lifecycle call use it.
	 */
	private GLibPay glibPay = null;

	/**
	 * Subclasses override only this factory and the pay type.
	 */
	GLibPay createGLibPay(Activity activity) {
		return new GLibCmPay(activity);
	}

	@Override
	public int getPayType() {
		return RaldadorPay.PAYTYPE_CM;
	}

	@Override
	public void pay(int feeIndex, RaldaDorPayCallback callback) {
		glibPay.pay(feeIndex, new A5Pay.PayResult(feeIndex, callback));
	}

	@Override
	public void exit() {
	}

	@Override
	public boolean hasExit() {
		return false;
	}

	@Override
	public boolean hasMoreGame() {
		return false;
	}

	@Override
	public void moreGame() {
	}

	@Override
	public String getAbout() {
		return null;
	}

	@Override
	public void onResume() {
		glibPay.onResume();
	}

	@Override
	public void onPause() {
		glibPay.onPause();
	}

	@Override
	public void onStop() {
		glibPay.onStop();
	}

	@Override
	public void onStart() {
		glibPay.onStart();
	}

	@Override
	public void onDestroy() {
		glibPay.onDestroy();
	}

	/**
	 * The GLib pay objects read the library's activity and fee table, so they are set first.
	 */
	@Override
	public void setActivity(Activity activity) {
		// The null check keeps the first pay object; later calls do nothing.
		if (activity != null && glibPay == null) {
			GLib.glibApp = activity.getApplication();
			GLib.activity = activity;
			glibPay = createGLibPay(activity);
			glibPay.onCreate();
		}
	}
}
