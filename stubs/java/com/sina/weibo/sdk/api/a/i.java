// Stand-in for the Sina Weibo SDK (obfuscated vendor jar, not available): the Weibo API interface
// (obfuscated name i): a(Intent, h) handles a response intent, a() tells whether Weibo is
// installed, b() whether its API is supported, c() its API level, d() registers the app, a(l) and
// a(j) send a multi-message or a message.
package com.sina.weibo.sdk.api.a;

import android.content.Intent;

public interface i {

	boolean a(Intent intent, h handler);

	boolean a();

	boolean b();

	int c();

	boolean d();

	boolean a(l request);

	boolean a(j request);
}
