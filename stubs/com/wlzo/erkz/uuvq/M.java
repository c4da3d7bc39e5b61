/*
 * Stand-in for the "uu" ad SDK started by GLibInitPayService: it shows nothing.
 */
package com.wlzo.erkz.uuvq;

import android.content.Context;

public class M {
	public static void i(Context context) {
	}
}
