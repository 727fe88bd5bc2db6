/*
 * Two null-safe tests: isNotEmpty counts whitespace as content, so " " passes it, while isBlank
 * trims first and treats " " as blank.
 */
package com.evravex.wireless.util;

/**
 * Plain text checks; TextFormatUtils builds on it.
 */
public class StringUtils {

	/** Not null and at least one character. */
	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}

	/** Null, empty or only whitespace. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
