package com.raldador.lib.logincall;

/**
 * The game's ear for the channel's sign-in.
 */
public interface GLibLoginUIDCallback {
	/**
	 * code 0 signed in as uid; any other code: refused, uid null.
	 */
	void onLoginResult(int code, String uid);
}
