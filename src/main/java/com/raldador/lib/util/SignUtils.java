/*
 * Signs UTF-8 text with a Base64 PKCS#8 RSA private key and checks signatures with a Base64 X.509
 * public key, under any Signature algorithm name. Each call decodes the key and builds a fresh
 * Signature, so calls share no state.
 */
package com.raldador.lib.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA signatures over UTF-8 text with Base64 keys and signatures, e.g. algorithm "SHA256WithRSA".
 */
public class SignUtils {

	public static String sign(String data, String privateKey, String algorithm) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			Signature signature = Signature.getInstance(algorithm);
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
			signature.update(data.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line with no trailing newline.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as bad Base64, a wrong key format, an unknown algorithm or null
			// input, gives null, so callers must check the result.
			return null;
		}
	}

	public static boolean verify(String data, String publicKey, String sign, String algorithm) {
		try {
			X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
			Signature signature = Signature.getInstance(algorithm);
			signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(spec));
			signature.update(data.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			// A malformed key or signature reads as a failed check, the same as a mismatch.
			return false;
		}
	}
}
