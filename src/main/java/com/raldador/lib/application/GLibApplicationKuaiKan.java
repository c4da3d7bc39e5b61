/*
 * Application that, on process creation, publishes itself as GLib.glibApp and initialises KKAgent
 * with the app id read from the kuaikan_appid string resource.
 */
package com.raldador.lib.application;

import android.app.Application;

import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;
import com.kklibrary.gamesdk.KKAgent;

public class GLibApplicationKuaiKan extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		GLib.glibApp = this;
		String appId = getString(CommUtils.getResString(getPackageName(),
				"kuaikan_appid"));
		KKAgent.getInstance().init(this, appId, 0,
				new boolean[] { false });

	}

}
