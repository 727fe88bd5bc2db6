/*
 * Static helpers with no state of their own. The network check, the city list and the sort key go
 * through CMYApplication, and the login confirm goes through Md5Utils. Failures in hashing, the
 * manifest lookup and encoding are caught and turned into "" or the input.
 */
package com.evravex.wireless.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.evravex.common.model.Address;
import com.evravex.wireless.application.CMYApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Small helpers the screens share: network state, login confirm, pay order text, phone check,
 * screen width, city lists and short waits.
 */
public final class NetworkUtils {

	/**
	 * Anchored at both ends, so a "+86" prefix, spaces or dashes make a number fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** Pay-account ids are not in the code; these stand where they go. */
	private static final String ALIPAY_PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String ALIPAY_SELLER = "YOUR_ALIPAY_SELLER";

	public static boolean isNetworkAvailable() {
		// Delegates to the application's session manager; no system connectivity service is
		// queried here.
		return CMYApplication.getInstance().getSessionManager().isConnected();
	}

	/** The "confirm" sent with login and stored as user_confirm: MD5 of the value, upper-case hex. */
	public static String buildConfirm(String value) {
		try {
			return Md5Utils.md5(value);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The push API key from the manifest meta-data of that name ("" means "api_key"), or "" when
	 * absent.
	 */
	public static String getPushApiKey(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// metaData is null when the manifest has no meta-data at all. getString gives null for
			// a missing key or for a non-string value, such as digits stored as an Integer.
			String value = metaData == null ? null : metaData.getString(TextUtils.isEmpty(name) ? "api_key" : name);
			return value == null ? "" : value;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The pay SDK's order text (quoted key="value" pairs joined by &). */
	public static String buildOrderInfo(String body, String subject, double price, String notifyUrl, String orderId) {
		// Only notifyUrl is URL-encoded. body, subject and orderId are inserted as given, so they
		// must not contain a double quote.
		return "partner=\"" + ALIPAY_PARTNER + "\"&seller_id=\"" + ALIPAY_SELLER + "\"&out_trade_no=\"" + orderId
				+ "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\""
				+ TextFormatUtils.formatNumber(price, 2) + "\"&notify_url=\"" + encode(notifyUrl)
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
	}

	/** The same order text, handed to the installed pay client. */
	public static String buildClientOrderInfo(String body, String subject, double price, String notifyUrl,
			String orderId) {
		return buildOrderInfo(body, subject, price, notifyUrl, orderId);
	}

	public static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	/** A mainland mobile number: 11 digits starting 13-19. */
	public static boolean isValidPhone(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	/** At most one decimal: 523.44 gives "523.4", 3.0 gives "3". */
	public static String formatDistance(double distance) {
		// #0.# rounds HALF_EVEN and keeps a leading zero: 2.25 gives "2.2" and 0.5 gives "0.5".
		// The decimal separator follows the default locale.
		return new DecimalFormat("#0.#").format(distance);
	}

	/** The hot cities offered first in the city pickers: the bundled cities (Address). */
	public static List getCityList() {
		return CMYApplication.getInstance().getLocalStore().getCities();
	}

	/** The pinyin of a bundled city name, so names sort alphabetically; other text as it is. */
	public static String toSortKey(String name) {
		Address city = CMYApplication.getInstance().getLocalStore().findCity(name);
		return city == null ? name : city.getPinyin();
	}

	/** One step of the maintain-result animation, or one frame of the progress animation. */
	public static void delay() {
		// Blocks the calling thread, so n steps take about n * 20 ms: 50 steps take about one
		// second.
		sleep(20);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
