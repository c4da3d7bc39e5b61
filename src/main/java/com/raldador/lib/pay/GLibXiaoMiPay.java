/*
 * Binds the game to the Xiaomi game-centre SDK for sign-in and billing. Every method reads
 * resources or the SDK through activity, so it must be set first, by the constructor or
 * setActivity. onCreate registers the app id and key with MiCommplatform.Init. login hands the
 * SDK's code, and the uid on code 0, to the GLibLoginUIDCallback registered at that moment. pay
 * builds one MiBuyInfo per call and maps the SDK's code to PAY_SUCCESS or PAY_FAIL for the same
 * feeIndex.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.util.Log;

import com.raldador.lib.logincall.GLibLoginUIDCallback;
import com.raldador.lib.logincall.GLibLoginUIDCallbackObject;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.StringUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

/**
 * Xiaomi channel: sign-in and billing through the Xiaomi game-centre SDK, with the app id and key
 * glib_xiaomi_appid / glib_xiaomi_appkey and the product codes glib_sms_xiaomi_codes. The sign-in's
 * answer goes to the game's GLibLoginUIDCallback.
 */
public class GLibXiaoMiPay implements GLibPay {
	Activity activity;

	/**
	 * Leaves activity null, so setActivity must come before any other call.
	 */
	public GLibXiaoMiPay() {
	}

	public GLibXiaoMiPay(Activity activity) {
		this.activity = activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A missing resource name gives id 0, and Resources then throws NotFoundException instead of
	 * returning a value.
	 */
	private String getString(String name) {
		return activity.getString(CommUtils.getResString(activity.getPackageName(), name));
	}

	@Override
	public void onCreate() {
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(getString("glib_xiaomi_appid"));
		appInfo.setAppKey(getString("glib_xiaomi_appkey"));
		appInfo.setOrientation(ScreenOrientation.horizontal);
		MiCommplatform.Init(activity, appInfo);
	}

	public void login() {
		MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				Log.e("GLibXiaoMiPay", "login result " + code);
				// The callback is fetched when the answer arrives, so one registered after login
				// was called still hears it; with none registered the result is dropped.
				GLibLoginUIDCallback cb = GLibLoginUIDCallbackObject.getInstance().getLoginUIDCallback();
				if (cb != null) {
					// Only code 0 reads accountInfo for its uid; any other code passes null.
					cb.onLoginResult(code, code == 0 ? accountInfo.getUid() : null);
				}
			}
		});
	}

	@Override
	public String getName() {
		return "小米";
	}

	@Override
	public int getOper() {
		return 0;
	}

	/**
	 * Xiaomi's code 0 is paid; any other is a failure.
	 */
	@Override
	public void pay(final int feeIndex, final GLibPayCallback callback) {
		MiBuyInfo buyInfo = new MiBuyInfo();
		buyInfo.setCpOrderId(StringUtil.getCpOrder(feeIndex));
		// feeIndex picks the product code by position in glib_sms_xiaomi_codes, so that array must
		// line up with the fee points; an index past its end throws ArrayIndexOutOfBoundsException
		// before the SDK is called.
		buyInfo.setProductCode(activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(), "glib_sms_xiaomi_codes"))[feeIndex]);
		buyInfo.setCount(1);
		MiCommplatform.getInstance().miUniPay(activity, buyInfo, new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				callback.onPayResult(code == 0 ? GLibPayConstant.PAY_SUCCESS : GLibPayConstant.PAY_FAIL, feeIndex);
			}
		});
	}
}
