/*
 * Stand-in for Secneo's app-protection helper: installing it does nothing.
 */
package com.secneo.mmb;

import android.app.Application;

public class Helper {
	public static void install(Application app) {
	}
}
