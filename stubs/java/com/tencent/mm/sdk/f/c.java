// Stand-in for the WeChat SDK (obfuscated vendor jar, not available): the API factory the code
// calls as com.tencent.mm.sdk.f.c.a(Context, appId, checkSignature). It gives an API that reports
// WeChat as not installed.
package com.tencent.mm.sdk.f;

import android.content.Context;

public class c {

	public static a_2 a(Context context, String appId, boolean checkSignature) {
		return new NotInstalledApi();
	}
}

final class NotInstalledApi implements a_2 {

	@Override
	public boolean a(String appId) {
		return false;
	}

	@Override
	public boolean a() {
		return false;
	}

	@Override
	public boolean b() {
		return false;
	}

	@Override
	public boolean a(com.tencent.mm.sdk.modelmsg.h req) {
		return false;
	}
}
