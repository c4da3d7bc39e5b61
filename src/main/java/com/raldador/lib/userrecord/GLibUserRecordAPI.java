/*
 * Builds record requests for one activity and posts them through send, which every report and data
 * method here shares. Each public call gathers name/value pairs starting with the device's
 * ANDROID_ID as uid, and send queues the post on GLibServer.request. Only downloadData passes a
 * callback, so only it hears the answer. Each of these calls reads through activity, so after
 * release nulls it they throw NullPointerException.
 */
package com.raldador.lib.userrecord;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.raldador.lib.enums.GLibActSubType;
import com.raldador.lib.enums.GLibActType;
import com.raldador.lib.enums.GLibOperate;
import com.raldador.lib.enums.GLibPayType;
import com.raldador.lib.net.GLibServer;
import com.raldador.lib.util.CommUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The player's record on the maker's server (GLibServer's address): runs, levels and fees are
 * reported, and the game keeps values there under keys.
 */
public class GLibUserRecordAPI {
	private static final String TAG = "GLibUserRecord";
	private Activity activity;
	private GLibOperate operate;
	private GLibPayType payType;

	private GLibUserRecordAPI(Activity activity, GLibOperate operate, GLibPayType payType) {
		this.activity = activity;
		this.operate = operate;
		this.payType = payType;
	}

	/**
	 * The constructor is private, so instances come only from here, and each call makes a new one.
	 */
	public static GLibUserRecordAPI createInstance(Activity activity, GLibOperate operate, GLibPayType payType) {
		return new GLibUserRecordAPI(activity, operate, payType);
	}

	public void reportRun() {
		// operate and payType go into the field map as the enum objects, not as strings.
		send("record/run", null, "uid", getUserId(), "gameId", GetGameId(), "operate", operate, "payType", payType);
	}

	/**
	 * The game's id from the a5_user_record_info_game_id resource, a number; "0" when there is none.
	 */
	public String GetGameId() {
		int id = CommUtils.getResString(activity.getPackageName(), "a5_user_record_info_game_id");
		return id > 0 ? activity.getString(id) : "0";
	}

	public String getUserId() {
		// The player id is the device's ANDROID_ID, so records follow the device, not an account.
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public int getVersion() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package is not found, the version is 0.
			return 0;
		}
	}

	public void stopAllRequest() {
	}

	public void release() {
		activity = null;
	}

	public void downloadData(GLibUserRecordCB cb, String... keys) {
		// Keys are sent as one comma-joined string; for example "coins" and "level" become
		// "coins,level".
		send("record/download", cb, "uid", getUserId(), "keys", android.text.TextUtils.join(",", keys));
	}

	public void uploadData(GLibUserRecordData data) {
		send("record/upload", null, "uid", getUserId(), "key", data.key, "value", data.value);
	}

	public void reportRecordAct(GLibActType type, GLibActSubType subType, String chapterId, String difficulty) {
		send("record/act", null, "uid", getUserId(), "type", type, "subType", subType, "chapterId", chapterId,
				"difficulty", difficulty);
	}

	public void reportRecordFee(int feeIndex, String feeName, int fee, boolean activate, boolean success) {
		send("record/fee", null, "uid", getUserId(), "feeIndex", feeIndex, "feeName", feeName, "fee", fee,
				"activate", activate, "success", success);
	}

	/**
	 * Posts the name/value pairs on GLibServer's requests' thread, in order; the answer's data (none when the server
	 * cannot be reached) goes to cb, when there is one, on the main thread.
	 */
	static void send(final String path, final GLibUserRecordCB cb, Object... pairs) {
		final Map fields = new HashMap();
		// Pairs are read two at a time. A trailing name with no value is dropped, and a repeated
		// name keeps its last value. For example ("uid","a","fee",6,"x") gives {uid=a, fee=6}.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			fields.put(pairs[i], pairs[i + 1]);
		}
		GLibServer.request(new Runnable() {
			public void run() {
				// code stays -1 when the post, the JSON parse or the code field fails, and that is
				// what cb sees.
				int code = -1;
				final Map<String, String> data = new HashMap<String, String>();
				try {
					JSONObject answer = new JSONObject(GLibServer.post(path, fields, null));
					code = answer.getInt("code");
					JSONObject values = answer.optJSONObject("data");
					// An absent or non-object data field leaves the map empty, and getString turns
					// numbers into their string form. If reading fails part-way, the keys read so
					// far are kept and code has already been set.
					for (Iterator<String> it = values == null ? null : values.keys(); it != null && it.hasNext();) {
						String key = it.next();
						data.put(key, values.getString(key));
					}
				} catch (Exception e) {
					Log.e(TAG, path + " failed: " + e);
				}
				// The inner Runnable can capture only a final variable, so code is copied here.
				final int result = code;
				if (cb != null) {
					// The answer goes through the main looper, so cb runs on the main thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							cb.onDownload(result, data);
						}
					});
				}
			}
		});
	}
}
