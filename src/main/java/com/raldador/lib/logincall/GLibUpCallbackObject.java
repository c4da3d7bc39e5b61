/*
 * Keeps one GLibUpCallback in a lazily created singleton; GLibServer's uploads read it on the main
 * thread.
 */
package com.raldador.lib.logincall;

/**
 * Holds the game's GLibUpCallback.
 */
public class GLibUpCallbackObject {
	private static GLibUpCallbackObject instance = null;
	private GLibUpCallback callback;

	public static GLibUpCallbackObject getInstance() {
		if (instance == null) {
			instance = new GLibUpCallbackObject();
		}
		return instance;
	}

	public void setUpCallback(GLibUpCallback callback) {
		this.callback = callback;
	}

	/**
	 * Null until one is set, and GLibServer then skips the report.
	 */
	public GLibUpCallback getUpCallback() {
		return callback;
	}
}
