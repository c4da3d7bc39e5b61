/*
 * Stand-in for UC's pay SDK start-up: registering the environment does nothing.
 */
package cn.uc.paysdk;

import android.app.Application;

public class SDKCore {
	public static void registerEnvironment(Application app) {
	}
}
