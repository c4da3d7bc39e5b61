package com.raldador.lib;

import android.os.Bundle;

/**
 * Answer of a UC SDK command.
 */
public interface AExecCallbackListener {
	/**
	 * Carries the command's status code and its result bundle.
	 */
	void callback(int statusCode, Bundle data);
}
