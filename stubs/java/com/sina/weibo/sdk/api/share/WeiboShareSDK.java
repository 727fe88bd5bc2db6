// Stand-in for the Sina Weibo SDK (vendor jar, not available): the API factory. It gives an API
// that reports Weibo as not installed.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new NotInstalledWeiboApi();
	}
}

/**
 * Every call answers false or 0, and handleWeiboResponse never calls its handler, so no response
 * arrives.
 */
final class NotInstalledWeiboApi implements IWeiboShareAPI {

	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		return false;
	}

	@Override
	public boolean isWeiboAppInstalled() {
		return false;
	}

	@Override
	public boolean isWeiboAppSupportAPI() {
		return false;
	}

	@Override
	public int getWeiboAppSupportAPI() {
		return 0;
	}

	@Override
	public boolean registerApp() {
		return false;
	}

	@Override
	public boolean sendRequest(BaseRequest request) {
		return false;
	}
}
