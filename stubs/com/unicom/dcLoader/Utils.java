/*
 * Stand-in for China Unicom's billing SDK. initPayContext marks it initialised; pay answers unpaid
 * (flag 2), a monthly purchase command {"result":"2"} and the subscription query
 * ("check_silentuser") {"resultCode":"0"}, each through the listener it is handed.
 * Test hook: Utils.payNext() makes the next answer paid (flag 1, {"result":"1"} or
 * {"resultCode":"1"}); only a test calls it.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	private static final Utils instance = new Utils();
	private static boolean paidNext = false;
	private boolean init = false;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public interface UnipayCommandResultListener {
		void CommandResult(String json);
	}

	public static Utils getInstances() {
		return instance;
	}

	/** Test hook: the next billing answer reports a payment. */
	public static void payNext() {
		paidNext = true;
	}

	private static boolean takePaid() {
		boolean paid = paidNext;
		paidNext = false;
		return paid;
	}

	public void initPayContext(Activity activity, UnipayPayResultListener listener) {
		init = true;
	}

	public boolean isInit() {
		return init;
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		if (takePaid()) {
			listener.PayResult(paycode, 1, 0, null);
		} else {
			listener.PayResult(paycode, 2, 0, "unpaid");
		}
	}

	public void customCommand(Activity activity, String jsonCommand, UnipayCommandResultListener listener) {
		String command = "";
		try {
			command = new JSONObject(jsonCommand).optString("command");
		} catch (JSONException e) {
		}
		boolean paid = takePaid();
		if ("check_silentuser".equals(command)) {
			listener.CommandResult("{\"resultCode\":\"" + (paid ? 1 : 0) + "\"}");
		} else {
			listener.CommandResult("{\"result\":\"" + (paid ? 1 : 2) + "\"}");
		}
	}
}
