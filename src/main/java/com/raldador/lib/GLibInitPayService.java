/*
 * IntentService that, on receiving its INITPAY action, loads the GLib config, runs the optional
 * M.i step, then initialises payment, in that order on the service's worker thread. start() sends
 * that action, and other or null intents are ignored.
 */
package com.raldador.lib;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.raldador.lib.util.CommUtils;
import com.wlzo.erkz.uuvq.M;

public class GLibInitPayService extends IntentService {
	private static final String ACTION_INIT_WHEN_APP_CREATE = "com.raldador.lib.service.action.INITPAY";

	public GLibInitPayService(Application myApp) {
		super("GLibAppliactionServiece");
	}

	public void start(Context context) {
		Intent intent = new Intent(context, GLibInitPayService.class);
		intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
		context.startService(intent);
	}

	public GLibInitPayService() {
		super("GLibAppliactionServiece");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
				performInit();
			}
		}
	}

	private void performInit() {

		GLib.initGLibConfig();
		initUUSDK();
		GLib.initPay();
	}

	private void initUUSDK() {
		 // The flag comes from the glib_game_uu_ad string resource; only the value 1 calls M.i,
		 // and a non-numeric value makes parseInt throw. It reads through GLib.activity, which
		 // therefore has to be set before the intent is handled.
		 int sf = Integer.parseInt(GLib.activity.getString(CommUtils
					.getResString(GLib.activity.getPackageName(),
							"glib_game_uu_ad")));
			if (sf == 1) {
				M.i(GLib.activity);
		}
	}
}
