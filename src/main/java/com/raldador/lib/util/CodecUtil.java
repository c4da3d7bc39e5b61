package com.raldador.lib.util;

import java.security.MessageDigest;

public class CodecUtil {

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes, or null when MD5 is unavailable.
	 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
