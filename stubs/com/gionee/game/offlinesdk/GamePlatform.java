/*
 * Stand-in for Gionee's offline game SDK start-up: it sets nothing up.
 */
package com.gionee.game.offlinesdk;

import android.app.Application;

public class GamePlatform {
	public static void init(Application app, AppInfo appInfo) {
	}
}
