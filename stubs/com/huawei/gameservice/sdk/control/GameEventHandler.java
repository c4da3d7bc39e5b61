/*
 * Stand-in for the event handler of Huawei's game service SDK.
 */
package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.model.Result;

public interface GameEventHandler {
	void onResult(Result result);

	String getGameSign(String appId, String cpId, String ts);
}
