/*
 * Stand-in for the start-up callback of Kugou's single-player game SDK.
 */
package com.kugou.game.sdk.api.single;

public interface IKGInitCallback {
	void onInitFinished(String data);
}
