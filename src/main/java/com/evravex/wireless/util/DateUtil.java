/*
 * Server seconds become text through formatSeconds. Text dates move between patterns through parse
 * and reformat, which fall back to the input instead of throwing. Each call builds its own
 * SimpleDateFormat with Locale.CHINA, so no formatter is shared between threads, and times follow
 * the device's default time zone.
 */
package com.evravex.wireless.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens show and send them. The server gives times as unix seconds; the screens use
 * "yyyy-MM-dd" and show "yyyy年MM月dd日".
 */
public final class DateUtil {

	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
	private static final String DISPLAY_DATE = "yyyy年MM月dd日";

	/** The pull-to-refresh "last updated" label. */
	public static String getCurrentTime() {
		return formatNow("MM-dd HH:mm");
	}

	/** Today as yyyy-MM-dd. */
	public static String getCurrentDate() {
		return formatNow(DATE);
	}

	public static long currentMillis() {
		return System.currentTimeMillis();
	}

	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** The date as a number in the pattern, "" meaning yyyyMMdd (e.g. 20150304). */
	public static int dateToInt(Date date, String pattern) {
		if (TextUtils.isEmpty(pattern))
			pattern = "yyyyMMdd";
		// Integer.parseInt throws NumberFormatException when the pattern gives non-digits, e.g.
		// "yyyy-MM-dd", or a number past int range, e.g. "yyyyMMddHHmm".
		return Integer.parseInt(new SimpleDateFormat(pattern, Locale.CHINA).format(date));
	}

	/**
	 * Unix seconds as yyyy-MM-dd; text that is not a number (already a date) comes back unchanged,
	 * null as "".
	 */
	public static String formatDate(String time) {
		return formatSeconds(time, DATE);
	}

	/** Unix seconds as yyyy-MM-dd HH:mm; other text unchanged, null as "". */
	public static String formatTime(String time) {
		return formatSeconds(time, DATE_TIME);
	}

	/** yyyy-MM-dd (anything after it is ignored) as yyyy年MM月dd日; unreadable text unchanged. */
	public static String formatDisplayDate(String date) {
		return reformat(date, DATE, DISPLAY_DATE);
	}

	/** yyyy年MM月dd日 back to yyyy-MM-dd; unreadable text unchanged. */
	public static String parseDisplayDate(String date) {
		return reformat(date, DISPLAY_DATE, DATE);
	}

	/**
	 * Compares two yyyy-MM-dd dates: 0 the same day (or either unreadable), 1 first is later, 2
	 * first is earlier.
	 */
	public static int compareDates(String first, String second) {
		Date a = parse(first, DATE);
		Date b = parse(second, DATE);
		if (a == null || b == null)
			return 0;
		int result = a.compareTo(b);
		// Date.compareTo compares the millisecond values, and its sign is mapped onto the 0/1/2
		// codes.
		return result == 0 ? 0 : (result > 0 ? 1 : 2);
	}

	/** First yyyy-MM-dd date is earlier than the second; an empty first counts as earlier. */
	public static boolean isBefore(String first, String second) {
		// Plain string order, which matches date order for zero-padded yyyy-MM-dd. A null on
		// either side throws NullPointerException.
		return first.compareTo(second) < 0;
	}

	/** One part of a yyyy-MM-dd date, as a number: part is a pattern such as "yyyy", "MM", "dd". */
	public static int getDatePart(String date, String part) {
		// E.g. "2015-03-04" with "MM" reformats to "03" and gives 3. An unreadable date comes back
		// as it is, and parseInt throws on it.
		return Integer.parseInt(reformat(date, DATE, part));
	}

	private static String formatSeconds(String time, String pattern) {
		if (time == null)
			return "";
		String text = time.trim();
		// A leading minus or any non-digit fails isDigitsOnly, so the trimmed text is returned. A
		// digit string past long range makes Long.parseLong throw.
		if (text.length() == 0 || !TextUtils.isDigitsOnly(text))
			return text;
		// Seconds times 1000 give milliseconds: "1425427200" becomes 2015-03-04, at 08:00 in a
		// UTC+8 zone.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(text) * 1000));
	}

	private static String reformat(String date, String from, String to) {
		Date parsed = parse(date, from);
		// On failure the original, untrimmed input comes back.
		return parsed == null ? date : new SimpleDateFormat(to, Locale.CHINA).format(parsed);
	}

	private static Date parse(String date, String pattern) {
		if (date == null)
			return null;
		try {
			// SimpleDateFormat is lenient by default and stops at the first unmatched character.
			// So "2015-02-30" rolls to 2015-03-02, and "2015-03-04 10:20" parses as the date
			// alone.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
