// Stand-in for the crash/analytics reporter the code calls under the obfuscated name com.c.a.f
// (the vendor's SDK is not available). It records the report in the log and as one line of
// <files>/crash.log, and never throws.
package com.c.a;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

public class f {

	public static void a(Context context, String message) {
		try {
			Log.e("CrashReport", String.valueOf(message));
		} catch (Throwable t) {
		}
		if (context == null) {
			return;
		}
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(context.getFilesDir(), "crash.log"), true);
			writer.write(System.currentTimeMillis() + " " + String.valueOf(message).replace('\n', ' ') + "\n");
		} catch (Throwable t) {
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Throwable t) {
			}
		}
	}
}
