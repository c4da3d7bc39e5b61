/*
 * Stand-in for the OP channel's billing-server start: it starts nothing.
 */
package com.op.opglobalinterface;

import android.app.Activity;

public class OPGlobalInterface {
	public static void opBillingServerStart(Activity activity) {
	}
}
