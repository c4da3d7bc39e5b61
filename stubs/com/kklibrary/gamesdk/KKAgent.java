/*
 * Stand-in for KuaiKan's game agent (analytics): its start-up keeps nothing.
 */
package com.kklibrary.gamesdk;

import android.app.Application;

public class KKAgent {
	private static final KKAgent instance = new KKAgent();

	public static KKAgent getInstance() {
		return instance;
	}

	public void init(Application app, String appId, int mode, boolean[] flags) {
	}
}
