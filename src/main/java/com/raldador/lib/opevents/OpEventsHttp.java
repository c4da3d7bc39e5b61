package com.raldador.lib.opevents;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Requests to the operations server, shared by the gift code and the fortune wheel. The server's
 * address is the string resource opevents_server_url. Call it off the UI thread.
 */
public class OpEventsHttp {

	/**
	 * Posts the player's id and the given fields (name, value, name, value...) to the path under
	 * the server's address and returns the answer.
	 */
	public static JSONObject post(Context context, String path, String... fields)
			throws IOException, JSONException {
		// getIdentifier returns 0 when the resource is missing, and getString(0) then throws
		// Resources.NotFoundException.
		int id = context.getResources().getIdentifier("opevents_server_url", "string",
				context.getPackageName());
		// uid always comes first, so a field named uid would be sent twice.
		StringBuilder form = new StringBuilder("uid=").append(URLEncoder.encode(getUid(context), "UTF-8"));
		// Only full pairs are sent, so an odd trailing name is dropped. For example, ("a","1","b")
		// sends uid=…&a=1. Values must not be null.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(id) + path).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			// The answer must be a JSON object, or a JSONException is thrown.
			return new JSONObject(buf.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}

	/** The player's id for the server, made once and kept in the preferences. */
	private static synchronized String getUid(Context context) {
		// Runs under the class lock, so two first calls cannot each make and save a different id.
		SharedPreferences sp = context.getSharedPreferences("opevents", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			// commit stores the id before it is first sent.
			sp.edit().putString("uid", uid).commit();
		}
		return uid;
	}
}
