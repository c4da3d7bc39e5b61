/*
 * Stand-in for the signed-in account of Xiaomi's game-centre SDK; the stand-in never signs in, so none is made.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
	private String uid;

	public String getUid() {
		return uid;
	}
}
