package com.raldador.lib.pay;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Xiaomi channel: login goes to the Xiaomi SDK. Its billing is not part of this build, so no
 * payment can be confirmed and each one reports failure.
 */
public class GLibXiaoMiPay implements GLibPay {
	Activity activity;

	public GLibXiaoMiPay() {
	}

	public GLibXiaoMiPay(Activity activity) {
		this.activity = activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void login() {
		MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				Log.e("GLibXiaoMiPay", "login result " + code);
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

	@Override
	public void pay(int feeIndex, GLibPayCallback callback) {
		callback.onPayResult(GLibPayConstant.PAY_FAIL, feeIndex);
	}
}
