/*
 * Stand-in for the pay callback of Gionee's offline game SDK.
 */
package com.gionee.game.offlinesdk;

public interface PayCallback {
	void onFail(String errCode, String errDescription);

	void onSuccess();
}
