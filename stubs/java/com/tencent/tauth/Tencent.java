// Stand-in for the QQ (Tencent Open) SDK (vendor jar, not available): the SDK entry;
// getQQToken() gives its token for com.tencent.connect.share.QzoneShare.
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public QQToken getQQToken() {
		return token;
	}
}
