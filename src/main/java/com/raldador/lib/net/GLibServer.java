package com.raldador.lib.net;

import android.util.Log;

import java.util.Map;

/**
 * Client of the maker's upload and list server. The server is not part of this build: uploads are
 * dropped with a log and requests answer with an error.
 */
public class GLibServer {
	private static GLibServer instance = null;
	private String key;
	private String fileKey;

	public static GLibServer getInstance() {
		if (instance == null) {
			instance = new GLibServer();
		}
		return instance;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public void requestUpLoadState(Map uid, Map channel) {
		Log.e("GLibServer", "no server, " + key + " not sent");
	}

	public void requestUpLoadAddress(Map uid, Map channel) {
		Log.e("GLibServer", "no server, " + key + " not sent");
	}

	public void requestUpLoadImage(Map strParams, Map intParams, String path) {
		Log.e("GLibServer", "no server, " + fileKey + " not sent");
	}

	public void requestCmNoDialog(GLibHttpCallback callback) {
		callback.onError("no server");
	}
}
