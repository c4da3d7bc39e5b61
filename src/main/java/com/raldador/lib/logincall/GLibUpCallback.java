package com.raldador.lib.logincall;

/**
 * The game's ear for the player's uploads (picture, address, picture check).
 */
public interface GLibUpCallback {
	/**
	 * The server's code: 1 done (or the picture is kept), 0 not, -1 the server cannot be reached.
	 */
	void onUpResult(int result);
}
