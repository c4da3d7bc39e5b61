package com.raldador.lib.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.raldador.lib.GLib;
import com.raldador.lib.logincall.GLibUpCallback;
import com.raldador.lib.logincall.GLibUpCallbackObject;
import com.raldador.lib.util.CommUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Client of the maker's upload and list server, whose address is the string resource
 * glib_server_url. Requests are form-encoded POSTs under the service that setKey names; answers are
 * JSON. The player's uploads answer the game's GLibUpCallback with the server's code.
 */
public class GLibServer {
	private static GLibServer instance = null;
	/**
	 * A single daemon thread runs every request in submission order, and it never keeps the
	 * process alive.
	 */
	private static final ExecutorService requests = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "GLibServer");
			t.setDaemon(true);
			return t;
		}
	});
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
		// key must be set first, because a null key makes the path "null/state".
		upload(key + "/state", join(uid, channel), null);
	}

	public void requestUpLoadAddress(Map uid, Map channel) {
		upload(key + "/address", join(uid, channel), null);
	}

	public void requestUpLoadImage(Map strParams, Map intParams, String path) {
		// The path is key/fileKey. The file's bytes form the body, and the fields go in the query.
		upload(key + "/" + fileKey, join(strParams, intParams), path);
	}

	/**
	 * The black list, on the calling thread.
	 */
	public void requestCmNoDialog(GLibHttpCallback callback) {
		try {
			// Blocks the caller for up to the timeouts. Only an IOException reaches onError; other
			// exceptions propagate.
			callback.onFinished(post(key + "/black", new HashMap(), null));
		} catch (IOException e) {
			callback.onError(e.toString());
		}
	}

	/**
	 * The later map wins on duplicate keys, and null maps are skipped.
	 */
	private static Map join(Map a, Map b) {
		Map all = new HashMap();
		if (a != null) {
			all.putAll(a);
		}
		if (b != null) {
			all.putAll(b);
		}
		return all;
	}

	/**
	 * Runs a request after the ones asked before it, on the requests' own thread.
	 */
	public static void request(Runnable r) {
		requests.execute(r);
	}

	/**
	 * Sends on the requests' thread; the server's code (-1 when it cannot be reached) goes to the
	 * game's GLibUpCallback on the main thread.
	 */
	private static void upload(final String path, final Map fields, final String file) {
		request(new Runnable() {
			public void run() {
				// Stays -1 if reading the file, the network or the JSON fails, or if the answer
				// has no code.
				int code = -1;
				try {
					byte[] body = file == null ? null : read(new FileInputStream(file));
					code = new JSONObject(post(path, fields, body)).getInt("code");
				} catch (Exception e) {
					Log.e("GLibServer", path + " failed: " + e);
				}
				final int result = code;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// The callback is looked up at delivery, so one set after the request
						// still gets the result.
						GLibUpCallback cb = GLibUpCallbackObject.getInstance().getUpCallback();
						if (cb != null) {
							cb.onUpResult(result);
						}
					}
				});
			}
		});
	}

	/**
	 * Posts the fields to the path under the server's address and returns the answer. With a body,
	 * the fields go in the query and the body as it is. Call it off the UI thread.
	 */
	public static String post(String path, Map fields, byte[] body) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Object o : fields.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			// Only values are encoded, not keys, and a null value is sent empty. Example: {a=null,
			// b="x y"} gives a=&b=x+y, in map order.
			form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
		}
		// Plain concatenation, so the resource must supply any slash before path.
		String url = GLib.glibApp.getString(CommUtils.getResString(GLib.glibApp.getPackageName(), "glib_server_url")) + path;
		if (body == null) {
			body = form.toString().getBytes("UTF-8");
		} else {
			// An empty form still adds a bare "?".
			url += "?" + form;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// A stalled connect or read ends in an IOException after 10 s each.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			// An HTTP error status of 400 or higher makes getInputStream throw an IOException.
			return new String(read(conn.getInputStream()), "UTF-8");
		} finally {
			// Runs even when the write or the read throws.
			conn.disconnect();
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		// Reads to the end in 4 KB chunks, so the whole answer is held in memory.
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toByteArray();
	}
}
