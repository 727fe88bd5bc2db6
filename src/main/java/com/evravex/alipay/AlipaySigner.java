/*
 * Turns an order string into the signature the pay SDK expects in one static step; every failure
 * becomes an empty string instead of an exception, so callers tell failure apart only by the empty
 * result.
 */
package com.evravex.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs the order string for the pay SDK: RSA with SHA-1 over its UTF-8 bytes, with a PKCS#8
 * private key given as Base64.
 */
public final class AlipaySigner {

	/**
	 * The Base64 signature, or "" when the key is unusable (empty, a placeholder or not an RSA
	 * key); callers URL-encode the result, so it is never null.
	 */
	public static String sign(String content, String privateKeyBase64) {
		try {
			// Base64.DEFAULT accepts line breaks in the stored key; bad Base64 throws
			// IllegalArgumentException, which the catch below also turns into "".
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKeyBase64, Base64.DEFAULT));
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(privateKey);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line, so no newline ends up inside the
			// URL-encoded order string.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
