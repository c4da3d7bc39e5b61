/*
 * Stand-in for Huawei's game service SDK. init answers rtnCode 0 (set up); sign-in refuses
 * (a UserResult with rtnCode 1); the update check and the float window do nothing; startPay answers
 * unpaid (returnCode "1") through the handler it is handed. It has no paid answer: the caller accepts
 * a payment only with a signature made by Huawei's key, which no stand-in holds.
 */
package com.huawei.gameservice.sdk;

import android.app.Activity;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;

import java.util.HashMap;
import java.util.Map;

public class GameServiceSDK {
	public static void init(Activity activity, String appId, String cpId, Object other, GameEventHandler handler) {
		Result result = new Result();
		result.rtnCode = 0;
		handler.onResult(result);
	}

	public static void login(Activity activity, GameEventHandler handler, int type) {
		UserResult result = new UserResult();
		result.rtnCode = 1;
		handler.onResult(result);
	}

	public static void checkUpdate(Activity activity, GameEventHandler handler) {
	}

	public static void showFloatWindow(Activity activity) {
	}

	public static void hideFloatWindow(Activity activity) {
	}

	public static void destroy(Activity activity) {
	}

	public static void startPay(Activity activity, Map params, GameEventHandler handler) {
		Map resultMap = new HashMap();
		resultMap.put("returnCode", "1");
		resultMap.put("errMsg", "unpaid");
		PayResult result = new PayResult(resultMap);
		result.rtnCode = 1;
		handler.onResult(result);
	}
}
