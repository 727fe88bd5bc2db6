// Stand-in for the QQ (Tencent Open) SDK (obfuscated vendor jar, not available): the SDK entry the code calls as
// com.tencent.tauth.c.a(appId, Context); a() gives its token for com.tencent.connect.b.d.
package com.tencent.tauth;

import android.content.Context;

public class c {

	public static class Token {
	}

	private final Token token = new Token();

	public static c a(String appId, Context context) {
		return new c();
	}

	public Token a() {
		return token;
	}
}
