// Stand-in for the Baidu Map SDK's SDKInitializer (no usable build of the SDK for this host):
// it only keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx == null ? null : ctx.getApplicationContext();
	}
}
