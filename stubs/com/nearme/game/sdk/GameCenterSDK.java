/*
 * Stand-in for OPPO's game-centre SDK. doSinglePay answers unpaid (onFailure, code 1) through the
 * callback it is handed; the lifecycle calls do nothing. Test hook: GameCenterSDK.payNext() makes the
 * next answer paid (onSuccess); only a test calls it.
 */
package com.nearme.game.sdk;

import android.app.Activity;

import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {
	private static final GameCenterSDK instance = new GameCenterSDK();
	private static boolean paidNext = false;

	public static void init(String appSecret, Activity activity) {
	}

	public static GameCenterSDK getInstance() {
		return instance;
	}

	/** Test hook: the next pay answer reports a payment. */
	public static void payNext() {
		paidNext = true;
	}

	public void doSinglePay(Activity activity, PayInfo payInfo, SinglePayCallback callback) {
		boolean paid = paidNext;
		paidNext = false;
		if (paid) {
			callback.onSuccess("paid");
		} else {
			callback.onFailure("unpaid", 1);
		}
	}

	public void onPause() {
	}

	public void onResume(Activity activity) {
	}
}
