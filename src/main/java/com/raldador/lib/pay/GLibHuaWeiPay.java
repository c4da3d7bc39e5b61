/*
 * Connects a game-service SDK's login and payment flow to GLibPay. The constructor only loads
 * resource strings into static fields. onCreate calls initSDK, and when init succeeds it starts a
 * type-0 login and an update check. pay needs a network; when logged in it runs PayTask, which
 * builds and signs an order map on a background thread and then starts the SDK payment. When not
 * logged in, pay stores the callback and fee index, sets payLogin and calls login(1); the userInfo
 * handler then resumes the pay or reports 2. Results are 1 for success, 0 for failure and 2 for a
 * failed or cancelled login. The static flags isLogin and payLogin are shared by all instances.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.raldador.lib.GLib;
import com.raldador.lib.conf.GLibConf;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.SignUtils;
import com.raldador.lib.util.StringUtil;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GLibHuaWeiPay implements GLibPay {

	/**
	 * The activity is static, so each construction replaces it for every instance and for the SDK
	 * calls made later.
	 */
	private static Activity activity;
	GLibPayCallback loginCallback;
	int loginFeeIndex;

	static String appId = "";
	private static String cpId = "";
	private static String payId = "";
	private static String buoyPrivateKey = "";
	static String loginPublicKey = "";
	private static String payPrivateKey = "";
	private static String payPublicKey = "";
	private static String companyName = "";
	/**
	 * The default is 2, and it becomes 1 only when the orientation resource is exactly "portrait";
	 * the value is sent to the SDK as screentOrient.
	 */
	private static int payori = 2;
	static boolean payLogin = false;
	/**
	 * Only a login whose signature verifies sets this to true, and nothing in this class sets it
	 * back to false.
	 */
	static boolean isLogin = false;

	public GLibHuaWeiPay(Activity activity) {
		GLibHuaWeiPay.activity = activity;
		initConfig();
	}

	private void initConfig() {
		appId = activity.getString(CommUtils.getResString(activity
				.getPackageName(), "glib_huawei_appid"));
		cpId = activity.getString(CommUtils.getResString(activity
				.getPackageName(), "glib_huawei_cp"));
		buoyPrivateKey = activity.getString(CommUtils.getResString(activity
				.getPackageName(), "glib_huawei_buyo"));
		loginPublicKey = activity.getString(CommUtils.getResString(activity
				.getPackageName(), "glib_huawei_login"));
		payPrivateKey = activity.getString(CommUtils.getResString(activity
				.getPackageName(), "glib_huawei_pay"));
		payPublicKey = activity.getString(CommUtils.getResString(activity
				.getPackageName(), "glib_huawei_public"));
		companyName = activity
				.getString(CommUtils.getResString(activity.getPackageName(),
						"glib_game_info_proxy_company_name"));
		payId = activity.getString(CommUtils.getResString(activity
				.getPackageName(), "glib_huawei_code"));
		String orientation = activity.getString(CommUtils.getResString(activity
				.getPackageName(), "glib_game_info_screen_orientation"));
		if (orientation.equals("portrait")) {
			payori = 1;
		}
	}

	private void initSDK() {
		GameServiceSDK.init(activity, appId, cpId, null,
				new GameEventHandler() {

					@Override
					public void onResult(Result result) {
						Log.e("GLibHuaWeiPay", "init result = " + result.toString());
						// Only rtnCode 0 starts login and the update check; any other init result
						// is only logged.
						if (result.rtnCode == 0) {
							login(0);
							Log.e("GLibHuaWeiPay", "login start");
							update();
						}
					}

					@Override
					public String getGameSign(String appId, String cpId, String ts) {
						// The SDK asks for an RSA signature over appId, cpId and ts concatenated
						// in that order.
						String sign = gameSign(appId + cpId + ts);
						Log.e("GLibHuaWeiPay", "init getGameSign -----appId = " + appId + " cpId = " + cpId + " ts = " + ts);
						Log.e("GLibHuaWeiPay", "init sign = " + sign);
						return sign;
					}
				});
	}

	final String gameSign(String data) {
		// Signs with buoyPrivateKey using SHA256WithRSA; the init, update and login handlers all
		// use this for getGameSign.
		return SignUtils.sign(data, buoyPrivateKey, "SHA256WithRSA");
	}

	final void login(int loginType) {
		Log.e("GLibHuaWeiPay", "0");
		GameServiceSDK.login(activity, userInfo, loginType);
		Log.e("GLibHuaWeiPay", "0-end");
	}

	final void update() {
		GameServiceSDK.checkUpdate(activity,
				new GameEventHandler() {

					@Override
					public void onResult(Result result) {
					}

					@Override
					public String getGameSign(String appId, String cpId,
							String ts) {
						String str = gameSign(appId + cpId + ts);
						return str;
					}
				});
	}

	GameEventHandler userInfo = new GameEventHandler() {

		@Override
		public void onResult(Result result) {
			Log.e("GLibHuaWeiPay", "result login = " + result.toString());
			// A non-zero login result reports 2 for the pending pay only when payLogin is set, and
			// clears the flag so that pay is not answered twice.
			if (result.rtnCode != 0) {
				if (payLogin) {
					Log.e("GLibHuaWeiPay", "login cancel" + payLogin);
					payLogin = false;
					loginCallback.onPayResult(2, loginFeeIndex);
					return;
				}
				return;
			}

			Log.e("GLibHuaWeiPay", "1");
			UserResult userResult = (UserResult) result;
			// isAuth 1 means the result carries gameAuthSign, which is checked over appId + ts +
			// playerId against loginPublicKey.
			if ((userResult.isAuth != null)
					&& (userResult.isAuth.intValue() == 1)) {
				String appId = GLibHuaWeiPay.appId;
				String ts = userResult.ts;
				String playerId = userResult.playerId;
				Log.e("GLibHuaWeiPay", "2");
				boolean checkResult = SignUtils.verify(
						appId + ts + playerId,
						GLibHuaWeiPay.loginPublicKey,
						userResult.gameAuthSign, "SHA256WithRSA");
				Log.e("GLibHuaWeiPay", "checkResult = " + checkResult);
				if (checkResult) {
					Log.e("GLibHuaWeiPay", "3");
					isLogin = true;
					if (payLogin) {
						payLogin = false;
						// isLogin is already true at this point, so this call goes straight to
						// PayTask instead of logging in again.
						pay(loginFeeIndex, loginCallback);
					}
					Log.e("GLibHuaWeiPay", "login success");
					return;
				}

				Log.e("GLibHuaWeiPay", "4");
				if (payLogin) {
					payLogin = false;
					loginCallback.onPayResult(2, loginFeeIndex);
				}

				Log.e("GLibHuaWeiPay",
						"login auth failed check game auth sign error");
				return;
			}

			// isChange 1 starts another type-1 login; payLogin stays set, so the pending pay waits
			// for that login's result.
			if ((userResult.isChange != null)
					&& (userResult.isChange.intValue() == 1)) {
				login(1);
				return;
			}
			Log.e("GLibHuaWeiPay", "5");
			// On this path isLogin is unchanged; if it is still false, pay sets payLogin again and
			// calls login(1).
			if (payLogin) {
				payLogin = false;
				pay(loginFeeIndex, loginCallback);
			}
			return;
		}

		@Override
		public String getGameSign(String appId, String cpId, String ts) {
			String sign = gameSign(appId + cpId + ts);
			Log.e("GLibHuaWeiPay", "login getGameSign -----appId = " + appId + " cpId = " + cpId + " ts = " + ts);
			Log.e("GLibHuaWeiPay", "login sign = " + sign);
			return sign;
		}
		
	};

	@Override
	public void check() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
		GameServiceSDK.showFloatWindow(activity);
	}

	@Override
	public void onPause() {
		GameServiceSDK.hideFloatWindow(activity);
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onCreate() {
		initSDK();
	}

	@Override
	public void onDestroy() {
		// The SDK is destroyed only when this activity is the root of its task.
		if(activity.isTaskRoot()){
			GameServiceSDK.destroy(activity);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void pay(int feeIndex, GLibPayCallback a5PayCallback) {
		// A network state of 0 is treated as offline: the user sees a toast and the pay result is
		// 0.
		if (GLib.getNetworkState() != 0) {
			if (isLogin) {
				new PayTask(a5PayCallback, feeIndex).execute();
			} else {
				payLogin = true;
				// Only one pending pay is held; a second pay before login finishes overwrites the
				// stored callback and fee index.
				this.loginCallback = a5PayCallback;
				this.loginFeeIndex = feeIndex;
				login(1);
			}
			return;
		}
		Toast.makeText(activity, "请联网后支付", Toast.LENGTH_SHORT).show();
		a5PayCallback.onPayResult(0, feeIndex);
	}

	private class PayTask extends AsyncTask<Void, Void, Map> {
		private GLibPayCallback a5PayCallback;
		private int feeIndex;

		public PayTask(GLibPayCallback a5PayCallback, int feeIndex) {
			this.a5PayCallback = a5PayCallback;
			this.feeIndex = feeIndex;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Map doInBackground(Void[] params) {

			String cpOrder = StringUtil.getCpOrder(this.feeIndex);

			String feeName = GLibConf.getInstance().getFeeName(this.feeIndex);
			String feeDesc = GLibConf.getInstance().getFeeName(this.feeIndex);
			// Fee money is stored in hundredths. For example, "600" becomes 6.0, which the "#0.00"
			// format turns into "6.00", and "50" gives "0.50".
			float feeMoney = Float.parseFloat(GLibConf.getInstance().getFeeMoney(this.feeIndex)) / 100;

			DecimalFormat df = new DecimalFormat("#0.00");
			String amount = df.format(feeMoney);

			Map signMap = new HashMap();
			signMap.put("userID", payId);
			signMap.put("applicationID", appId);
			signMap.put("amount", amount);
			signMap.put("productName", feeName);
			signMap.put("productDesc", feeDesc);
			signMap.put("requestId", cpOrder);
			// Only these six fields are signed, using SHA1WithRSA over getSignData's sorted
			// string. userName, sign, serviceCatalog, screentOrient and showLog are added
			// afterwards and are not covered by the signature.
			String sign = SignUtils.sign(getSignData(signMap),payPrivateKey, "SHA1WithRSA");
			HashMap payMap = new HashMap();

			payMap.put("amount", amount);
			payMap.put("productName", feeName);
			payMap.put("requestId", cpOrder);
			payMap.put("productDesc", feeDesc);
			payMap.put("userName", companyName);
			payMap.put("applicationID", appId);
			payMap.put("userID", payId);
			payMap.put("sign", sign);
			payMap.put("serviceCatalog", "X6");
			payMap.put("screentOrient", payori);
			payMap.put("showLog", Boolean.valueOf(true));

			return payMap;
		}

		@Override
		protected void onPostExecute(Map map) {
			// onPostExecute runs on the UI thread, so the SDK payment is started there with a
			// callback bound to this fee index.
			GameServiceSDK.startPay(activity, map, new PayCallback(
					this.a5PayCallback, this.feeIndex));
		}
	}

	private class PayCallback implements GameEventHandler {
		private GLibPayCallback a5PayCallback;
		private int feeIndex;

		public PayCallback(GLibPayCallback a5PayCallback, int feeIndex) {
			this.a5PayCallback = a5PayCallback;
			this.feeIndex = feeIndex;
		}

		@Override
		public void onResult(com.huawei.gameservice.sdk.model.Result result) {
			PayResult payResult = (PayResult) result;
			Map payResp = payResult.getResultMap();
			// The parsed value is discarded, but parseInt still throws if returnCode is missing or
			// not numeric, and then no result is reported.
			Integer.parseInt((String) payResp.get("returnCode"));
			Log.e("GLibHuaWeiPay", "payResp = " + payResp);
			Log.e("GLibHuaWeiPay", "resultCode = " + (String) payResp.get("returnCode"));
			if ("0".equals(payResp.get("returnCode"))) {
				if ("success".equals(payResp.get("errMsg"))) {
					// When isCheckReturnCode is "yes", returnCode stays in the verified data;
					// otherwise both keys are removed before verification.
					if (payResp.containsKey("isCheckReturnCode")
							&& "yes".equals(payResp.get("isCheckReturnCode")))
						payResp.remove("isCheckReturnCode");
					else {
						payResp.remove("isCheckReturnCode");
						payResp.remove("returnCode");
					}
					// The signature is removed from the map before getSignData runs, so the
					// signature value is not part of the data it checks.
					String sign = (String) payResp.remove("sign");
					String signData = getSignData(payResp);
					boolean flag = SignUtils.verify(signData, payPublicKey, sign,"SHA1WithRSA");
					// Only a result whose signature verifies is reported as success.
					if (!flag) {
						a5PayCallback.onPayResult(0, feeIndex);
					} else {
						a5PayCallback.onPayResult(1, feeIndex);
					}
					Log.e("GLibHuaWeiPay", "支付结束：sign= " + sign + "，待验证字段："
							+ signData + "，Rsa.doChec = " + flag);
				} else {
					a5PayCallback.onPayResult(0, feeIndex);
					Log.e("GLibHuaWeiPay", "支付失败 errMsg= "
							+ (String) payResp.get("errMsg"));
				}
			} else {
				a5PayCallback.onPayResult(0, feeIndex);
			}
		}

		@Override
		public String getGameSign(String appId, String cpId, String ts) {
			return null;
		}

	}

	/**
	 * Builds the signing string by sorting keys in String order, skipping "sign" and null values,
	 * and joining key=value pairs with "&". For example, {applicationID=7, amount=6.00} gives
	 * "amount=6.00&applicationID=7". Because the separator depends on the sorted index, a skipped
	 * first key makes the string start with "&". Values are cast to String, so a non-String value
	 * throws ClassCastException.
	 */
	public String getSignData(Map map) {
		StringBuffer buffer = new StringBuffer();
		List keys = new ArrayList(map.keySet());
		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			if ("sign".equals(key)) {
				continue;
			}
			String value = (String) map.get(key);
			if (value == null) {
				continue;
			}
			String separator = i == 0 ? "" : "&";
			buffer.append(separator + key + "=" + value);
		}
		return buffer.toString();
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

}
