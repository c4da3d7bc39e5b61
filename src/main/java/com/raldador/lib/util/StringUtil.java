package com.raldador.lib.util;

import java.text.MessageFormat;
import java.util.Random;

public class StringUtil {
	private static final Random random = new Random();

	public static boolean isEmptyStr(String str) {
		// A string of only spaces counts as empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * "true" and "1" are true, anything else (null included) is false.
	 */
	public static boolean string2Boolean(String str) {
		// Case and surrounding spaces are ignored: " TRUE " and "1" are true, "yes" and "2" are
		// false.
		return str != null && (str.trim().equalsIgnoreCase("true") || str.trim().equals("1"));
	}

	/**
	 * Puts arg in place of {0} in fmt.
	 */
	public static String format(String fmt, String arg) {
		// MessageFormat treats a single quote as the start of literal text, so in "It's {0}" the
		// {0} is not replaced.
		return MessageFormat.format(fmt, arg);
	}

	/**
	 * A new order id for one payment: time, fee index and a random part.
	 */
	public static String getCpOrder(int feeIndex) {
		// Example: feeIndex 3 and random 42 give the millis followed by "030042". An index above
		// 99 widens its field, and the random part is 0..9999.
		return System.currentTimeMillis() + String.format("%02d%04d", feeIndex, random.nextInt(10000));
	}
}
