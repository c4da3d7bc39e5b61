/*
 * Redeems the stored gift code. startLoginCheckProcess posts it to giftcode via OpEventsHttp on a
 * new thread and reports the server's code and msg through the callback on the UI thread.
 */
package com.raldador.lib.opevents.giftcode;

import android.app.Activity;
import android.util.Log;

import com.raldador.lib.opevents.OpEventsHttp;

import org.json.JSONObject;

/**
 * 礼包码兑换：把礼包码发给运营服务器，结果通过 CallBack 在 UI 线程返回。
 */
public class LibGiftCode {

	public interface CallBack {
		/**
		 * code 为 1 时兑换成功，message 为 物品编号,数量|物品编号,数量；其他 code 时 message 为提示信息。
		 */
		void backMessage(int code, String message);
	}

	private static LibGiftCode instance = null;
	private Activity activity = null;
	private CallBack callBack = null;
	/**
	 * A null code is sent as an empty code.
	 */
	private String giftCode = null;

	public static LibGiftCode getInstance() {
		if (instance == null) {
			instance = new LibGiftCode();
		}
		return instance;
	}

	public void init(Activity activity, CallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}

	/**
	 * 向服务器兑换当前礼包码，网络请求在后台线程进行。
	 */
	public void startLoginCheckProcess() {
		// Snapshots the activity, callback and code, so later setters do not affect a request
		// already running.
		final Activity act = activity;
		final CallBack cb = callBack;
		final String code = giftCode;
		new Thread(new Runnable() {
			public void run() {
				// Failure defaults: code 0 with the network message when the post or the parsing
				// throws.
				int resultCode = 0;
				String message = "网络连接失败，请稍后再试！";
				try {
					JSONObject json = OpEventsHttp.post(act, "giftcode", "code", code == null ? "" : code);
					resultCode = json.getInt("code");
					message = json.getString("msg");
				} catch (Exception e) {
					Log.e("LibGiftCode", "redeem failed: " + e);
				}
				final int c = resultCode;
				final String m = message;
				act.runOnUiThread(new Runnable() {
					public void run() {
						// A null callback simply drops the result.
						if (cb != null) {
							cb.backMessage(c, m);
						}
					}
				});
			}
		}).start();
	}
}
