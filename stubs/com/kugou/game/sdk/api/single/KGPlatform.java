/*
 * Stand-in for Kugou's single-player game SDK start-up: it sets nothing up and does not answer.
 */
package com.kugou.game.sdk.api.single;

import android.app.Application;

public class KGPlatform {
	public static void init(Application app, SingleConfig config, IKGInitCallback callback) {
	}

	public static void setDebugMode(boolean debug) {
	}
}
