/*
 * Defines integer result codes that pay implementations pass, together with the fee index, to
 * GLibPayCallback.onPayResult.
 */
package com.raldador.lib.pay;

public interface GLibPayConstant {
	public static final int PAY_FAIL = 0;
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_CANCEL = 2;
	public static final int PAY_TIMEOUT = 3;
	public static final int PAY_NEEDNOT= 4;
	public static final int PAY_LOADING= 5;
	public static final int PAY_MONTH= 6;
}
