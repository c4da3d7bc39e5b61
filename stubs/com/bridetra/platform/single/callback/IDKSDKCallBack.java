/*
 * Stand-in for the answer callback of Baidu's DK single-player platform: one JSON string per answer.
 */
package com.bridetra.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String json);
}
