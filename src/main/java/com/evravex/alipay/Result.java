/*
 * Keeps the last payment result in static fields shared by every caller: rawResult is written from
 * outside, parse() extracts only resultStatus, and getStatus() returns "" until parse() has run or
 * when the status is absent, so parse() must follow each new rawResult.
 */
package com.evravex.alipay;

import android.text.TextUtils;

/**
 * The pay SDK's result string, e.g. resultStatus={9000};memo={...};result={...}. The caller sets
 * rawResult, then calls parse() and reads the status: "9000" paid, "6001" cancelled by the user,
 * "4000" failed, and so on.
 */
public final class Result {

	/** Status of a completed payment. */
	public static final String SUCCESS = "9000";

	/** Status of a payment the user cancelled. */
	public static final String CANCELLED = "6001";

	public static String rawResult;

	private static String status = "";

	public static void parse() {
		status = getValue(rawResult, "resultStatus");
	}

	public static String getStatus() {
		return status;
	}

	/**
	 * The text between "key={" and the next closing brace, or "" when the key is absent.
	 */
	static String getValue(String content, String key) {
		// Null or empty input gives "" here instead of reaching indexOf.
		if (TextUtils.isEmpty(content)) {
			return "";
		}
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		// Example: in "resultStatus={9000};memo={}" the prefix is at 0 and is 14 characters long,
		// so start becomes 14, the next "}" is at 18, and the value is "9000".
		start += prefix.length();
		int end = content.indexOf("}", start);
		// indexOf returns -1 when no brace follows, which is below start, so an unclosed value
		// gives "".
		if (end < start) {
			return "";
		}
		return content.substring(start, end);
	}
}
