/*
 * Static text helpers for display: emptiness checks, comma splitting, decimal and currency
 * formatting, date and distance formatting, and colored spans. The distance formatter calls
 * formatNumber for the 万公里 form. The methods keep no state.
 */
package com.evravex.wireless.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 格式化数据
 * 
 */
public final class TextFormatUtils extends StringUtils {
	/**
	 * 判断是否被认定为空
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isEmptyValue(String value) {
		// Besides null and "", the literal strings "null" and "0" also count as empty.
		return (value == null) || value.equals("null")
				|| value.equals("") || TextUtils.isEmpty(value)
				|| value.equals("0");
	}

	/**
	 * 去除最后一个字符
	 * 
	 * @param str
	 * @return
	 */
	public static String removeLastChar(String str) {
		// An empty string makes substring(0, -1) throw.
		return str.substring(0, str.length() - 1);
	}

	/**
	 * 根据逗号分割字符串，并保存到列表中
	 * 
	 * @param values
	 *            分割字符串值
	 * @return
	 */
	public static List<String> splitToList(String values) {
		List<String> data = new ArrayList<String>();
		if (!TextUtils.isEmpty(values)) {
			// String.split drops trailing empty entries, so "a,,b," gives ["a", "", "b"].
			String[] valuesSplit = values.split(",");
			for (int i = 0; i < valuesSplit.length; i++) {
				data.add(valuesSplit[i]);
			}
		}
		return data;
	}

	/**
	 * 字符串格式化浮点数
	 * 
	 * @param number
	 * @param digits
	 * @return
	 */
	public static String formatNumber(double number, int digits) {
		// Any digits value other than 1 or 2 gives no decimals. Example: formatNumber(3.14159, 2)
		// gives "3.14".
		String pattern = "#0";
		switch (digits) {
		case 1://一位小数
			pattern = "#0.0";
			break;
		case 2://两位小数
			pattern = "#0.00";
			break;
		default:
			break;
		}
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
		return decimalFormat.format(number);
	}

	/**
	 * 字符串格式化RMB
	 * 
	 * @param number
	 * @return
	 */
	public static String formatYuan(double number) {
		DecimalFormat decimalFormat = new DecimalFormat("#0.00");
		return "¥ " + decimalFormat.format(number);
	}

	/**
	 * 日期时间split(年-月)
	 * 
	 * @param date
	 * @return
	 */
	public static String yearMonth(String date) {
		String yearMonth = "";
		if (isNotEmpty(date)) {
			if (!TextUtils.isEmpty(date.trim())) {
				// Takes the first seven characters, which is the year and month of a date in
				// YYYY-MM-DD form. Strings shorter than seven characters throw.
				yearMonth = date.substring(0, 7);
			}
		}
		return yearMonth;
	}

	/**
	 * 格式化类型为xx款
	 * 
	 * @param year
	 * @return
	 */
	public static String formatStyleSuffix(String year) {
		if (TextUtils.isEmpty(year)) {
			return "";
		} else {
			return "\t" + year + "款";
		}
	}

	/**
	 * 格式化公里为KM
	 * 
	 * @param km
	 * @return
	 */
	public static String formatDistanceKm(String km) {
		if (TextUtils.isEmpty(km)) {
			return "";
		} else {
			return km + "KM";
		}
	}

	/**
	 * 格式化公里为中文
	 * 
	 * @param distance
	 * @return
	 */
	public static String formatDistance(String distance) {

		if (TextUtils.isEmpty(distance) || distance.equals("null")
				|| distance.equals(null) || distance.equals("0")) {
			distance = "0公里";
		} else {
			// A value that is not numeric throws NumberFormatException.
			Double myDistance = Double.valueOf(distance);

			if (myDistance >= 10000) {
				double d = myDistance % 10000;
				// Example: 20500 leaves a remainder of 500, so it shows as "2\t万公里". 15000 leaves
				// 5000, so it shows with one decimal as "1.5\t万公里". Values under 10000 keep their
				// original text and get "\t公里" appended.
				if (d < 1000) {
					distance = formatNumber(myDistance / 10000, 0) + "\t万公里";
				} else {
					distance = formatNumber(myDistance / 10000, 1) + "\t万公里";
				}

			} else {
				distance += "\t公里";
			}
		}
		return distance;
	}

	/**
	 * 编辑带颜色字体
	 * 
	 * @param words
	 *            编辑文字内容
	 * @param colors
	 *            颜色值
	 * @param colorRegions
	 *            不同的颜色区域
	 * 
	 */
	public static SpannableStringBuilder applyColorSpans(String words,
			List<Integer> colors, Map<Integer, Integer> colorRegions) {
		SpannableStringBuilder builder = new SpannableStringBuilder(
				words);

		List<Integer> colorStart = new ArrayList<Integer>();
		List<Integer> colorEnd = new ArrayList<Integer>();

		Set<Integer> keySet = colorRegions.keySet();
		// Keys are start indexes and values are end indexes. Their pairing order follows the map's
		// iteration order, which also picks the color for each region.
		for (Iterator<Integer> iterator = keySet.iterator(); iterator.hasNext();) {
			int key = iterator.next();
			colorStart.add(key);
			colorEnd.add(colorRegions.get(key));
		}

		for (int i = 0; i < colorRegions.size(); i++) {
			// A single color is used for every region. Otherwise colors must have at least as many
			// entries as there are regions. EXCLUSIVE_EXCLUSIVE keeps text inserted at a region's
			// edges uncolored.
			if (colors.size() == 1) {
				builder.setSpan(new ForegroundColorSpan(colors
						.get(0)), colorStart.get(i), colorEnd.get(i),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				builder.setSpan(new ForegroundColorSpan(colors
						.get(i)), colorStart.get(i), colorEnd.get(i),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

}
