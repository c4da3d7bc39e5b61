/*
 * Connects the GLibPay interface to GameCenterSDK's single-pay flow. The constructor loads fee
 * names, fee amounts, the app secret and the screen orientation from resources into static fields,
 * then initializes the SDK with that secret. pay() checks the network and posts a pay request
 * built from the fee tables to the handler. An OppoCallback later turns the SDK outcome into a
 * GLibPayConstant code for the caller's GLibPayCallback.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.Random;

public class GLibOppoPay implements GLibPay {

	/**
	 * These are parallel arrays indexed by fee index. They are static, so each new instance
	 * overwrites the tables for every instance.
	 */
	static String[] feeNames = null;
	static String[] feeAmounts = null;

	public static int m_feeindex = 0;
	public static String mhtOrderName = "";
	public static String appsecret = "";

	// 游戏屏幕方向
	public static String SCREEN = "";
	private static boolean isLand = false;

	public static boolean isOppo = true;
	public static boolean isOppoInit = false;

	Activity activity;
	private Handler handler;

	/**
	 * init must run before initOppo, because initOppo passes the appsecret that init reads from
	 * resources.
	 */
	public GLibOppoPay(Activity act) {
		activity = act;
		// The handler is bound to the constructing thread's looper, so pay requests run on that
		// thread.
		handler = new Handler();
		init();
		initOppo();

	}

	private void init() {

		feeNames = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_fee_names"));
		feeAmounts = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_fee_moneys"));
		appsecret = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_oppo_appSecret"));
		SCREEN = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_game_info_screen_orientation"));
		Log.e("GLib", "BDU_screen_orientation " + SCREEN);
		if (SCREEN.equals("portrait")) {
			isLand = true;
		}
		Log.e("GLib", "isLand " + isLand);

	}

	private void initOppo() {
		GameCenterSDK.init(appsecret, activity);
		isOppoInit = true;
		Log.e("OPPOSDK", "success");

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onCreate() {
	}

	@Override
	public int getOper() {
		return 0;
	}

	@Override
	public String getName() {
		return "OPPO";
	}

	@Override
	public void pay(final int feeIndex, final GLibPayCallback a5PayCallback) {

		// A state of 0 means no connection. The caller then gets PAY_FAIL synchronously with a
		// toast, and the SDK is never called.
		int network = GLib.getNetworkState();
		if(network != 0){
			handler.post(new Runnable() {

				@Override
				public void run() {
					isOppo = true;
					// The order id is the current millisecond time plus a random offset from 0 to
					// 999, as a string. The amount must be an integer string and feeIndex must lie
					// inside both arrays; otherwise the runnable throws on the handler thread
					// before the SDK is reached.
					PayInfo payInfo = new PayInfo(String.valueOf(System.currentTimeMillis() + new Random().nextInt(1000)), feeNames[feeIndex], Integer.parseInt(feeAmounts[feeIndex]));// 必填
					payInfo.setProductName(feeNames[feeIndex]);// 可选
					payInfo.setProductDesc(feeNames[feeIndex]);// 可选
					payInfo.setUseCachedChannel(false);
					payInfo.setCallbackUrl("http://www.paycallback.example");

					// The result arrives later through OppoCallback, which carries feeIndex and
					// the caller's callback.
					GameCenterSDK.getInstance().doSinglePay(activity, payInfo, new OppoCallback(feeIndex, a5PayCallback));
				}
			});
			
		}else{
			Toast.makeText(activity, "请联网后支付", Toast.LENGTH_SHORT).show();
			a5PayCallback.onPayResult(GLibPayConstant.PAY_FAIL, feeIndex);
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {
		GameCenterSDK.getInstance().onPause();
	}

	@Override
	public void onResume() {
		GameCenterSDK.getInstance().onResume(activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void check() {

	}

	class OppoCallback implements SinglePayCallback {

		private int feeIndex;
		private GLibPayCallback a5PayCallback;

		public OppoCallback(int feeIndex, GLibPayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}

		@Override
		public void onSuccess(String resultMsg) {

			a5PayCallback.onPayResult(GLibPayConstant.PAY_SUCCESS, feeIndex);

		}

		@Override
		public void onFailure(String resultMsg, int resultCode) {
			// Result code 1004 is reported as PAY_CANCEL; every other failure code becomes
			// PAY_FAIL.
			if (1004 != resultCode) {
				a5PayCallback.onPayResult(GLibPayConstant.PAY_FAIL, feeIndex);
				Log.e("OPPOSDK", "支付失败:" + resultCode + ",msg = " + resultMsg);
			} else {
				a5PayCallback.onPayResult(GLibPayConstant.PAY_CANCEL, feeIndex);
				Log.e("OPPOSDK", "支付取消");
			}

		}

		@Override
		public void onCallCarrierPay(PayInfo arg0, boolean arg1) {

		}
	}

	@Override
	public GLibPayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

}
