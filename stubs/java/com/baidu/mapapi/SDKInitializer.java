// Stand-in for the Baidu Map SDK's SDKInitializer (no usable build of the SDK for this host):
// initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context ctx) {
	}
}
