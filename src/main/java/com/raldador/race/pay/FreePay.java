package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.tools.Debug;

/**
 * The channel of builds without a billing service (own pay, Baidu paying on the game's behalf):
 * nothing can confirm a purchase, so each one fails.
 */
public class FreePay implements PayInterface {

	@Override
	public void pay(int feeIndex, RaldaDorPayCallback callback) {
		// Fails at once, on the calling thread, before pay() returns.
		Debug.logd("TAR_PAY_FREE", "no billing service, index = " + feeIndex);
		callback.onFaild(feeIndex);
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
	public int getPayType() {
		// Reports no operator, so nothing here is tied to a channel.
		return RaldadorPay.PAYTYPE_OTHER;
	}

	@Override
	public String getAbout() {
		return null;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void setActivity(Activity activity) {
	}
}
