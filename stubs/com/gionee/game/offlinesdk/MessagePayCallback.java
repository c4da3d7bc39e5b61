/*
 * Stand-in for the message-pay callback of Gionee's offline game SDK.
 */
package com.gionee.game.offlinesdk;

public interface MessagePayCallback {
	void onCallback();
}
