/*
 * Stand-in for Baidu's DK single-player platform (pay centre, ads, statistics, exit dialog).
 * init answers {"function_code":5001} (set up); ads and statistics do nothing; bdgameExit finishes
 * the last activity it was given. The pay centre answers unpaid ({"function_status_code":3013})
 * through the callback it is handed. Test hook: DKPlatform.payNext() makes the next pay-centre
 * answer paid ({"function_status_code":3010}); only a test calls it.
 */
package com.bridetra.platform.single;

import android.app.Activity;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.GamePropsInfo;

public class DKPlatform {
	private static final DKPlatform instance = new DKPlatform();
	private static boolean paidNext = false;
	private Activity activity;

	public static DKPlatform getInstance() {
		return instance;
	}

	/** Test hook: the next pay-centre answer reports a payment. */
	public static void payNext() {
		paidNext = true;
	}

	public void init(Activity activity, boolean isLand, DKPlatformSettings.SdkMode mode, DKCMMMData mmData,
			DKCMGBData gbData, Object other, IDKSDKCallBack callback) {
		this.activity = activity;
		callback.onResponse("{\"function_code\":5001}");
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
		this.activity = activity;
	}

	public void bdgameExit(IDKSDKCallBack callback) {
		if (activity != null) {
			activity.finish();
		}
	}

	public void stopSuspenstionService(Activity activity) {
	}

	public void resumeBaiduMobileStatistic(Activity activity) {
		this.activity = activity;
	}

	public void pauseBaiduMobileStatistic(Activity activity) {
	}

	public void invokePayCenterActivity(Activity activity, GamePropsInfo props, DKCMMdoData mdoData,
			DKCMMMData mmData, DKCMGBData gbData, Object other1, Object other2, IDKSDKCallBack callback,
			String payType) {
		this.activity = activity;
		boolean paid = paidNext;
		paidNext = false;
		callback.onResponse("{\"function_status_code\":" + (paid ? 3010 : 3013) + "}");
	}
}
