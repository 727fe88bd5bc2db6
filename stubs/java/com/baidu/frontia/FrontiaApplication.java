// Stand-in for the Baidu Frontia SDK's FrontiaApplication (no usable build of the SDK for this
// host): an Application whose static initialiser does nothing.
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

	public static void initFrontiaApplication(Context ctx) {
	}
}
