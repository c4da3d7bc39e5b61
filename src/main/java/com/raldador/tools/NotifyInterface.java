/*
 * Callback for NotificationCenter.postNotify, which ignores the returned boolean.
 */
package com.raldador.tools;

import android.os.Message;

public interface NotifyInterface {
	public boolean onNotify(String key, Message msg);
}
