// Stand-in for the WeChat SDK (vendor jar, not available): the API factory. It gives an API that
// reports WeChat as not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NotInstalledApi();
	}
}

/**
 * Nothing is ever sent; registerApp and sendReq always return false.
 */
final class NotInstalledApi implements IWXAPI {

	@Override
	public boolean registerApp(String appId) {
		return false;
	}

	@Override
	public boolean isWXAppInstalled() {
		return false;
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return false;
	}

	@Override
	public boolean sendReq(SendMessageToWX.Req req) {
		return false;
	}
}
