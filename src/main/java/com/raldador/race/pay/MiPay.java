/*
 * Sends purchases through a game-center SDK that needs a logged-in account. setActivity
 * initializes the SDK once and starts a login, and a successful login sets mi_init. If mi_init is
 * set, pay orders at once; otherwise it logs in with this object as listener, and
 * finishLoginProcess places the order. Each order uses a random UUID as the order id and a count
 * of one. Each outcome calls the stored callback, then clears it and resets feeIndex to -1.
 */
package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.race.service.Utils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.UUID;

public class MiPay implements PayInterface, OnLoginProcessListener {
	Activity activity = null;
	int feeIndex = -1;
	RaldaDorPayCallback callback = null;
	/**
	 * Product codes read in setActivity from the string-array resource named racer_mi_fee_codes;
	 * pay and finishLoginProcess index it directly with feeIndex.
	 */
	String feeCodes[] = null;
	/**
	 * Set only by the login that setActivity starts; the login in pay's fallback path places the
	 * order without setting it.
	 */
	boolean mi_init = false;

	@Override
	public void exit() {
	}

	@Override
	public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
		// Code 0 means the login succeeded, so the order saved by pay is placed now; any other
		// code fails it with the saved index.
		switch (code) {
		case 0: {
			MiBuyInfo miBuyInfo = new MiBuyInfo();
			miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
			miBuyInfo.setProductCode(feeCodes[feeIndex]);
			miBuyInfo.setCount(1);
			MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {

				@Override
				public void finishPayProcess(int payCode) {
					if (payCode == 0) {
						callback.onSuccess(feeIndex);
					} else {
						callback.onFaild(feeIndex);
					}
					callback = null;
					feeIndex = -1;
				}
			});
			break;
		}
		default: {
			callback.onFaild(feeIndex);
			callback = null;
			feeIndex = -1;
			break;
		}
		}
	}

	@Override
	public boolean hasExit() {
		return false;
	}

	@Override
	public boolean hasMoreGame() {
		return false;
	}

	@Override
	public void moreGame() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void pay(int feeIndex, RaldaDorPayCallback callback) {
		this.feeIndex = feeIndex;
		this.callback = callback;
		if (mi_init) {
			MiBuyInfo miBuyInfo = new MiBuyInfo();
			miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
			miBuyInfo.setProductCode(feeCodes[this.feeIndex]);
			miBuyInfo.setCount(1);
			MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {

				@Override
				public void finishPayProcess(int payCode) {
					switch (payCode) {
					case 0:
						MiPay.this.callback.onSuccess(MiPay.this.feeIndex);
						break;
					default:
						MiPay.this.callback.onFaild(MiPay.this.feeIndex);
						break;
					}
					MiPay.this.callback = null;
					MiPay.this.feeIndex = -1;
				}
			});
		} else {
			MiCommplatform.getInstance().miLogin(activity, this);
		}
	}

	@Override
	public void setActivity(Activity activity) {
		// Resources and SDK init run only on the first call; later calls reuse that setup but
		// still start a fresh login.
		if (this.activity == null) {
			this.activity = activity;
			feeCodes = activity.getResources().getStringArray(activity.getResources().getIdentifier("racer_mi_fee_codes", "array", activity.getPackageName()));
			MiAppInfo appInfo = new MiAppInfo();
			appInfo.setAppId(Utils.getString("racer_mi_appid"));
			appInfo.setAppKey(Utils.getString("racer_mi_appkey"));
			appInfo.setOrientation(ScreenOrientation.horizontal);
			MiCommplatform.Init(activity, appInfo);
		}

		MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {

			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				switch (code) {
				case 0:
					mi_init = true;
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public String getAbout() {
		return null;
	}

	@Override
	public int getPayType() {
		return 0;
	}

}
