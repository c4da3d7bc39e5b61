/*
 * Stand-in for the pay callback of OPPO's game-centre SDK (failure code 1004: cancelled).
 */
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

public interface SinglePayCallback {
	void onSuccess(String resultMsg);

	void onFailure(String resultMsg, int resultCode);

	void onCallCarrierPay(PayInfo payInfo, boolean flag);
}
