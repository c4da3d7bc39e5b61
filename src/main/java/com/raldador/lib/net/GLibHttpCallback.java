/*
 * requestCmNoDialog passes the answer to onFinished, or the exception text to onError.
 */
package com.raldador.lib.net;

public interface GLibHttpCallback {
	void onFinished(String result);

	void onError(String msg);
}
