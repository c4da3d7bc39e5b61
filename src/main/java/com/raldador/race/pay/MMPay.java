/*
 * Connects the game's PayInterface to an SMS purchase SDK. setActivity starts SDK init with this
 * object as listener, and onInitFinish marks it ready. pay then orders one of six fee codes, and
 * onBillingFinish reports the result through the stored callback. One pending purchase is tracked,
 * so each pay call overwrites callback and feeIndex.
 */
package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.tools.Debug;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MMPay implements PayInterface, OnSMSPurchaseListener {
	private static final String APPID = "YOUR_MM_APPID";
	private static final String APPKEY = "YOUR_MM_APPKEY";
	private static final String[] feeCodes = { "YOUR_MM_PAYCODE_1", "YOUR_MM_PAYCODE_2", "YOUR_MM_PAYCODE_3", "YOUR_MM_PAYCODE_4",
			"YOUR_MM_PAYCODE_5", "YOUR_MM_PAYCODE_6" };
	/**
	 * Cleared by setActivity and set again by onInitFinish; while it is false, pay fails every
	 * order at once, so setActivity must run first.
	 */
	private boolean isInitSuccess = false;
	RaldaDorPayCallback callback = null;
	int feeIndex = -1;
	private Activity activity = null;

	@Override
	public void exit() {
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
	public int getPayType() {
		return 1;
	}

	@Override
	public String getAbout() {
		return "公司名称：Example Studio\n客服电话：000-00000000 \n客服邮箱：support@studio.example";
	}

	@Override
	public void onBillingFinish(int code, HashMap result) {
		Debug.logd("TAR_PAY_MM", "mm pay callback :" + SMSPurchase.getReason(code));
		switch (code) {
		// 1001 is the only code treated as a completed purchase; every other code reports failure
		// with the index that pay saved.
		case 1001:
			callback.onSuccess(feeIndex);
			break;
		default:
			callback.onFaild(feeIndex);
			break;
		}
		callback = null;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onInitFinish(int code) {
		isInitSuccess = true;
		Debug.logd("MMPAY", "callbackCode:" + code);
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
		// The index must be 0 to 5 to match the six fee codes; index 6, for example, goes straight
		// to onFaild without contacting the SDK.
		if (isInitSuccess && feeIndex >= 0 && feeIndex < feeCodes.length) {
			this.callback = callback;
			this.feeIndex = feeIndex;
			Debug.logd("TAR_PAY_MM", "调用SDK计费");
			SMSPurchase.getInstance().smsOrder(activity, feeCodes[feeIndex], this);
		} else {
			Debug.logd("TAR_PAY_MM", "直接回调  index = " + feeIndex + " init Result:" + isInitSuccess);
			callback.onFaild(feeIndex);
		}
	}

	@Override
	public void setActivity(Activity activity) {
		if (activity != null) {
			// Reset first so that pay calls made before the new init finishes fail instead of
			// ordering against the SDK.
			isInitSuccess = false;
			SMSPurchase.getInstance().setAppInfo(APPID, APPKEY, 1);
			SMSPurchase.getInstance().smsInit(activity, this);
		
			this.activity = activity;
			
		}
	}

}
