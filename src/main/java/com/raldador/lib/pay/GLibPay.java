package com.raldador.lib.pay;

import android.content.Intent;

import com.raldador.lib.GLib;

/**
 * One billing channel. pay must answer through the callback with a GLibPayConstant code; the
 * lifecycle calls are forwarded from GLib's.
 */
public interface GLibPay {
	/**
	 * Each implementation here answers once per call, either inside pay or later on a handler.
	 */
	void pay(int feeIndex, GLibPayCallback callback);

	String getName();

	/**
	 * The operator mask: 0xff CM, 0xff00 CU, 0xff0000 CT, 0 any other.
	 */
	int getOper();

	/**
	 * Only channels that override it report anything, through their own callback.
	 */
	default void check() {
	}

	/**
	 * null means the channel has nothing to show for that fee point.
	 */
	default GLibPayInfo getA5PayInfo(int index) {
		return null;
	}

	default void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	default void onCreate() {
	}

	default void onStart() {
	}

	default void onResume() {
	}

	default void onPause() {
	}

	default void onStop() {
	}

	default void onDestroy() {
	}

	/**
	 * The channel's exit, when its SDK has one: the game ends.
	 */
	default void exit() {
		GLib.exit();
	}
}
