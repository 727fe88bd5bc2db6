/*
 * Hashes the ASCII bytes of a string with MD5 and returns the digest as uppercase hex.
 */
package com.evravex.wireless.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class Md5Utils {

	public static String md5(String string) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		byte[] bytes = string.getBytes("ascii");
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		messageDigest.update(bytes);
		StringBuffer hashString = new StringBuffer();
		for (byte b : messageDigest.digest()) {
			// Masking with 0xff stops negative bytes from sign-extending. Each byte gives two hex
			// digits, so the result is always 32 characters.
			hashString.append(String.format("%02x", b & 0xff));
		}
		return hashString.toString().toUpperCase(Locale.getDefault());
	}

}
