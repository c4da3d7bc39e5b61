/*
 * Stand-in for the pay listener of Xiaomi's game-centre SDK (code 0: paid).
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
