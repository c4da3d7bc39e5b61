/*
 * Adapts a game-platform payment SDK to the GLibPay interface. The constructor first loads an API
 * key, a private key and a pay-method string from string resources into static fields. It then
 * initializes the platform with an AppInfo that carries those keys and a trade-data pay mode. pay
 * hands each request to A5GioneePayRunnable through a Handler. The two inner callbacks turn SDK
 * outcomes into GLibPayCallback results: 1 for success, 0 for failure, or a forward to
 * GLib.GLibPay.pay1. The lifecycle hooks do nothing, and the info getters return null or 0.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;
import com.gionee.game.offlinesdk.AppInfo;
import com.gionee.game.offlinesdk.GamePlatform;
import com.gionee.game.offlinesdk.MessagePayCallback;
import com.gionee.game.offlinesdk.PayCallback;

public class GLibGioneePay implements GLibPay {
	
	private Handler handler;

	Activity activity;

	/**
	 * These keys are static, so every new instance overwrites them for all instances.
	 */
	private static String apiKey = "";
	private static String privateKey = "";
	static String payMethod = "";

	public GLibGioneePay(Activity activity) {
		this.activity = activity;
		// new Handler() binds to the Looper of the thread running the constructor, so posted pay
		// runnables run on that thread.
		this.handler = new Handler();
		// initConfig must run first because initSDK reads apiKey and privateKey; without it the
		// SDK would be initialized with empty strings.
		initConfig();
		initSDK();
	}

	private void initConfig() {
		apiKey = activity.getString(CommUtils.getResString(activity
				.getPackageName(), "glib_gionee_api_key"));
		privateKey = activity.getString(CommUtils.getResString(activity
				.getPackageName(), "glib_gionee_private_key"));
		payMethod = activity.getString(CommUtils.getResString(activity
				.getPackageName(), "glib_gionee_pay_method"));
	}

	private void initSDK() {
		AppInfo appInfo = new AppInfo();
		appInfo.setApiKey(apiKey);
		appInfo.setPrivateKey(privateKey);
		appInfo.setPayMode(AppInfo.PayMode.NO_ACCOUNT_BY_TRADE_DATA);
		GamePlatform.init(GLib.glibApp, appInfo);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onCreate()  {
		
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void pay(int feeIndex, GLibPayCallback a5PayCallback) {
		// Pay work is posted rather than run inline, so pay returns immediately and the result
		// arrives later through a5PayCallback.
		this.handler.post(new A5GioneePayRunnable(this, feeIndex, a5PayCallback));
	}

	@Override
	public GLibPayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

	@Override
	public int getOper() {
		return 0;
	}

	@Override
	public String getName() {
		return null;
	}

	class GioneePayCallback implements PayCallback {
		private GLibPayCallback a5PayCallback;
		private int feeIndex;

		public GioneePayCallback(GLibPayCallback a5PayCallback, int feeIndex) {
			this.a5PayCallback = a5PayCallback;
			this.feeIndex = feeIndex;
		}

		@Override
		public void onFail(String errCode, String errDescription) {
			// Failure reports 0 together with the original feeIndex, so the caller can tell which
			// purchase failed.
			a5PayCallback.onPayResult(0, this.feeIndex);
			Log.e("GLibGioneePay", "pay fail:"
					+ "{ errCode = " + errCode + ",errDescription = "
					+ errDescription + "}");
		}

		@Override
		public void onSuccess() {
			a5PayCallback.onPayResult(1, this.feeIndex);
			Log.e("GLibGioneePay", "pay success");
		}

	}

	private class GioneeMessagePay implements MessagePayCallback {

		private GLibPayCallback a5PayCallback;
		private int feeIndex;

		public GioneeMessagePay(GLibPayCallback a5PayCallback, int feeIndex) {
			this.a5PayCallback = a5PayCallback;
			this.feeIndex = feeIndex;
		}

		@Override
		public void onCallback() {
			// This callback does not report a result itself; it passes the same fee index and
			// callback on to pay1.
			GLib.GLibPay.pay1(this.feeIndex, this.a5PayCallback);
		}

	}

	@Override
	public void check() {
	}
	
	

}
