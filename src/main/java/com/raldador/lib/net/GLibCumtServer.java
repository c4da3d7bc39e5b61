package com.raldador.lib.net;

import android.app.Activity;
import android.util.Log;

/**
 * The maker's server that tells which pay types a province allows. It is not part of this build,
 * so there is no list and no restriction.
 */
public class GLibCumtServer {
	private static GLibCumtServer instance = null;

	public static GLibCumtServer getInstance() {
		if (instance == null) {
			instance = new GLibCumtServer();
		}
		return instance;
	}

	public void requestServerCumtPayType(Activity activity, String imsi) {
		Log.e("GLibCumtServer", "no pay type server");
	}

	/**
	 * The last server list ("1,6,331" style), or null when there is none.
	 */
	public String getCumtOrThirdServerPayType() {
		return null;
	}

	public String localCumtPayType() {
		return null;
	}
}
