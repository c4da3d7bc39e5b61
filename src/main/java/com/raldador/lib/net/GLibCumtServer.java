package com.raldador.lib.net;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the maker's server (GLibServer's address) which pay types the SIM's province allows.
 */
public class GLibCumtServer {
	private static GLibCumtServer instance = null;
	private String serverPayType = null;

	public static GLibCumtServer getInstance() {
		if (instance == null) {
			instance = new GLibCumtServer();
		}
		return instance;
	}

	/**
	 * Asks on a thread of its own and waits for it at most 5 s, so the answer can be read at once.
	 */
	public void requestServerCumtPayType(Activity activity, final String imsi) {
		// An unnamed, non-daemon thread. After the 5 s wait it keeps running and may still set the
		// result later.
		Thread request = new Thread() {
			public void run() {
				try {
					Map fields = new HashMap();
					fields.put("imsi", imsi);
					String types = new JSONObject(GLibServer.post("paytypes", fields, null)).getString("payType");
					// An empty list is stored as null, the same as no answer.
					serverPayType = types.length() > 0 ? types : null;
				} catch (Exception e) {
					// A failed request leaves the previous list in place.
					Log.e("GLibCumtServer", "no pay types: " + e);
				}
			}
		};
		request.start();
		try {
			// An interrupt ends the wait early, so the result may not be set yet.
			request.join(5000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * The last server list ("1,6,331" style), or null when there is none.
	 */
	public String getCumtOrThirdServerPayType() {
		return serverPayType;
	}

	/**
	 * Always returns null.
	 */
	public String localCumtPayType() {
		return null;
	}
}
