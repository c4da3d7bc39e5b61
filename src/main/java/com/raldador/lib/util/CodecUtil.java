package com.raldador.lib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class CodecUtil {

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes, or null when MD5 is unavailable.
	 */
	public static String MD5(String str) {
		// str must not be null.
		return MD5(str.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Lowercase hex MD5 of the bytes, or null when MD5 is unavailable.
	 */
	public static String MD5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking keeps each byte to two digits: a byte of -1 gives "ff", never a
				// sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
