// Stand-in for the Sina Weibo SDK (obfuscated vendor jar, not available): the API factory the code
// calls as com.sina.weibo.sdk.api.a.r.a(Context, appKey). It gives an API that reports Weibo as
// not installed.
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.Intent;

public class r {

	public static i a(Context context, String appKey) {
		return new NotInstalledWeiboApi();
	}
}

final class NotInstalledWeiboApi implements i {

	@Override
	public boolean a(Intent intent, h handler) {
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
	public int c() {
		return 0;
	}

	@Override
	public boolean d() {
		return false;
	}

	@Override
	public boolean a(l request) {
		return false;
	}

	@Override
	public boolean a(j request) {
		return false;
	}
}
