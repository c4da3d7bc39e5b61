package com.raldador.lib.pay;

import android.app.Activity;

import com.raldador.lib.GLib;

/**
 * 安智 billing. Its SDK is not part of this build, so no payment can be confirmed and each one
 * reports failure.
 */
public class GLibAnZhiPay implements GLibPay {
	/**
	 * Set once the player has logged in to the channel; nothing logs in in this build.
	 */
	public static boolean loginFlag = false;

	Activity activity;

	public GLibAnZhiPay(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The exit action of the QBAO channel.
	 */
	public static void out_times_check() {
		// Ends the game through GLib.exit, the same as GLibPay's default exit.
		GLib.exit();
	}

	@Override
	public String getName() {
		return "安智";
	}

	@Override
	public int getOper() {
		return 0;
	}

	@Override
	public void pay(int feeIndex, GLibPayCallback callback) {
		// Reports PAY_FAIL before pay returns, for any feeIndex.
		callback.onPayResult(GLibPayConstant.PAY_FAIL, feeIndex);
	}
}
