/*
 * getVersionName reads the installed versionName from the package manager. parseVersion packs such
 * text into one int, so versions compare with plain < and >.
 */
package com.evravex.wireless.version;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version names ("1.2.3") as comparable numbers.
 */
public final class VersionParser {

	/** This app's versionName, or "" when it cannot be read. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * "a.b.c" as a*10000 + b*100 + c (missing parts count 0, other characters are skipped), so a
	 * later version gives a larger number.
	 */
	public static int parseVersion(String version) {
		int result = 0;
		String[] parts = version == null ? new String[0] : version.split("\\.");
		for (int i = 0; i < 3; i++) {
			int part = 0;
			if (i < parts.length) {
				String digits = parts[i].replaceAll("\\D", "");
				part = digits.length() == 0 ? 0 : Integer.parseInt(digits);
			}
			// Each pass shifts the total two decimal digits left: "1.2.3" builds 1, then 102, then
			// 10203. Parts must stay within 0-99, since "1.100.0" gives 20000, the same as
			// "2.0.0".
			result = result * 100 + part;
		}
		return result;
	}
}
