/*
 * Stand-in for the screen orientation of Xiaomi's game-centre SDK.
 */
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
	horizontal
}
