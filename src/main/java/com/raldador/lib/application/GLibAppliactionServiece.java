/*
 * IntentService that reacts only to its own INIT action, which start() sends; any other or null
 * intent does nothing.
 */
package com.raldador.lib.application;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class GLibAppliactionServiece extends IntentService {
	private static final String ACTION_INIT_WHEN_APP_CREATE = "com.raldador.lib.service.action.INIT";
	/**
	 * Set only by the Application constructor; the no-argument constructor, which Android uses
	 * when it creates the service, leaves it null.
	 */
	private Application myApp;

	public GLibAppliactionServiece(Application myApp) {
		super("GLibAppliactionServiece");
		this.myApp = myApp;
	}

	public void start(Context context) {
		Intent intent = new Intent(context, GLibAppliactionServiece.class);
		intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
		context.startService(intent);
	}

	public GLibAppliactionServiece() {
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

	/**
	 * The body is empty, so handling the INIT action has no effect beyond running on the worker
	 * thread.
	 */
	private void performInit() {
	}
}
