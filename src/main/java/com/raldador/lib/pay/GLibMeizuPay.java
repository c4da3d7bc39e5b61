package com.raldador.lib.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.StringUtil;

/**
 * Meizu offline billing: each payment is a signed order that GLibMeizuPayRunnable hands to the
 * Meizu SDK. Fee names and prices (cents) come from the glib_sms_fee_* arrays, the app id and
 * secret from glib_meizu_app_id and glib_meizu_app_secret.
 */
public class GLibMeizuPay implements GLibPay {
	/**
	 * Set while this build pays through Meizu, so its payments are recorded.
	 */
	public static boolean isMeiZuPay = false;
	/**
	 * These statics are filled by the constructor and shared by every instance, so the latest
	 * constructed instance's values win.
	 */
	static String[] feeMoneys = null;
	static String[] feeNames = null;
	static String mhtOrderName = null;
	static String meizuid = "";
	static String secret = "";
	/**
	 * The Meizu pay channel, an integer string; "0" lets the player choose.
	 */
	static String payMethod = "0";

	Activity activity;
	private Handler handler;

	public GLibMeizuPay(Activity activity) {
		this.activity = activity;
		handler = new Handler();
		String pkg = activity.getPackageName();
		// Both arrays must exist: a missing one gives id 0, and getStringArray(0) throws
		// Resources.NotFoundException.
		feeNames = activity.getResources().getStringArray(CommUtils.getResArray(pkg, "glib_sms_fee_names"));
		feeMoneys = activity.getResources().getStringArray(CommUtils.getResArray(pkg, "glib_sms_fee_moneys"));
		int id = CommUtils.getResString(pkg, "glib_meizu_app_id");
		// A missing id or secret resource leaves an empty string instead of throwing.
		meizuid = id > 0 ? activity.getString(id) : "";
		id = CommUtils.getResString(pkg, "glib_meizu_app_secret");
		secret = id > 0 ? activity.getString(id) : "";
		isMeiZuPay = true;
	}

	String getCpOrder(int feeIndex) {
		return StringUtil.getCpOrder(feeIndex);
	}

	@Override
	public String getName() {
		return "魅族";
	}

	@Override
	public int getOper() {
		return 0;
	}

	@Override
	public void pay(int feeIndex, GLibPayCallback callback) {
		// The order is placed later on the constructing thread's looper, so pay returns before any
		// answer. The constructor must run on a thread with a Looper.
		handler.post(new GLibMeizuPayRunnable(this, callback, feeIndex));
	}

	class MeizuCallback implements MzGameCenterPlatform.PayListener {
		private int feeIndex;
		private GLibPayCallback a5PayCallback;

		MeizuCallback(int feeIndex, GLibPayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}

		@Override
		public void onPayResult(int code, String message) {
			Log.e("GLibMeiZuPay", "result " + code + " " + message);
			// Every Meizu code other than PAY_SUCCESS becomes PAY_FAIL; this channel never reports
			// PAY_CANCEL.
			a5PayCallback.onPayResult(code == MzGameCenterPlatform.PAY_SUCCESS ? GLibPayConstant.PAY_SUCCESS
					: GLibPayConstant.PAY_FAIL, feeIndex);
		}
	}
}
