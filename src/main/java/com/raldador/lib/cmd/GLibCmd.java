package com.raldador.lib.cmd;

/**
 * A command a channel hands out, e.g. its exit; action() runs it.
 */
public abstract class GLibCmd {

	/**
	 * The default passes a null result. A subclass that needs a result overrides action.
	 */
	public void action() {
		callback(null);
	}

	public abstract void callback(Object result);
}
