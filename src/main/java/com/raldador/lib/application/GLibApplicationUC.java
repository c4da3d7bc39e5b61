/*
 * Application that registers its environment with SDKCore before publishing itself as GLib.glibApp
 * and running GLib.InitApplication.
 */
package com.raldador.lib.application;

import cn.uc.paysdk.SDKCore;

import com.raldador.lib.GLib;
import com.unicom.shield.UnicomApplicationWrapper;

public class GLibApplicationUC extends UnicomApplicationWrapper {

	@Override
	public void onCreate() {
		super.onCreate();
		SDKCore.registerEnvironment(this);
		GLib.glibApp = this;
		 GLib.InitApplication(this);
	}
}
