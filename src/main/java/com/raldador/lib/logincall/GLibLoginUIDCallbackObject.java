/*
 * Keeps one GLibLoginUIDCallback in a lazily created singleton; each setLoginUIDCallback replaces
 * the one before.
 */
package com.raldador.lib.logincall;

/**
 * Holds the game's GLibLoginUIDCallback.
 */
public class GLibLoginUIDCallbackObject {
	private static GLibLoginUIDCallbackObject instance = null;
	private GLibLoginUIDCallback callback;

	public static GLibLoginUIDCallbackObject getInstance() {
		if (instance == null) {
			instance = new GLibLoginUIDCallbackObject();
		}
		return instance;
	}

	public void setLoginUIDCallback(GLibLoginUIDCallback callback) {
		this.callback = callback;
	}

	/**
	 * Null until the game sets a callback.
	 */
	public GLibLoginUIDCallback getLoginUIDCallback() {
		return callback;
	}
}
