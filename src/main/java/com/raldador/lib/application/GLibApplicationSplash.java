/*
 * Application that records itself as GLib.glibApp and, one second after creation, starts both
 * initialisation services, the pay service first and then the plain one.
 */
package com.raldador.lib.application;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;

import com.raldador.lib.GLib;
import com.raldador.lib.GLibInitPayService;
import com.unicom.shield.UnicomApplicationWrapper;

public class GLibApplicationSplash extends UnicomApplicationWrapper {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
	@Override
	public void onCreate() {
		super.onCreate();
		GLib.glibApp = this;
		final Context context = this;
		// The no-argument Handler uses the main thread's looper here, so run() fires there after
		// 1000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// 延迟启动初始化服务
				new GLibInitPayService().start(context);
				new GLibAppliactionServiece().start(context);
			}

		}, 1000);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}
}
