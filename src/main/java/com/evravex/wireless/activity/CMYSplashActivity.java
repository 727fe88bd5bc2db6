/*
 * Splash screen that, when the user is logged in and online, starts the background service and
 * asks the server for initial data, keeping the unread value it returns, while a task posted 1500
 * ms later moves on. navigateToNext picks the guide, main or go-guide screen from the first_enter
 * flag and login state. onReload waits for app initialization before calling it.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evravex.common.json.JsonObject;
import com.evravex.common.json.RequestListener;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.AppInitializer;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.service.BkdService;
import com.loopj.android.http.RequestParams;

/**
 * App启动
 */
public class CMYSplashActivity extends CMYActivity {
	RequestListener requestListener = new SplashRequestCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_splash);

		if (isLoggedIn() && isNetworkAvailable()) {
			startService(new Intent(context, BkdService.class));
			// Set before the request so onResponse knows to read the unread field.
			requestType = 56;

			String pushUserId = (String) CMYApplication.getInstance().getPrefStore().get("push_user_id", "");
			String pushChannelId = (String) CMYApplication.getInstance().getPrefStore().get("push_channel_id", "");

			RequestParams requestParams = createRequestParams();
			requestParams.put("push_user_id", pushUserId);
			requestParams.put("push_channel_id", pushChannelId);

			ApiClient.requestApi("initMyData", requestParams, requestListener);
		}

		handler.postDelayed(new SplashStartTask(this), 1500);

	}

	/** Start next page */
	final void navigateToNext() {
		// first_enter defaults to true, so a fresh install always goes to the guide first.
		if ((Boolean) CMYApplication.getInstance().getPrefStore().get("first_enter", true)) {
			startActivityOf(CMYGuideActivity.class);
		} else {
			if (isLoggedIn()) {
				startActivity(new Intent(context, CMYMainActivity.class));
			} else {
				startActivityOf(CMYGoGuideActivity.class);
			}
		}
		// Finishing removes the splash from the back stack.
		finish();
	}

	@Override
	public final void onResponse(JsonObject json) {
		if (json != null && json.length() != 0) {
			JsonObject object = json.getJsonObject("data");

			switch (requestType) {
			case 56:
				String unread = object.getString("unread");
				CMYApplication.getInstance().getLocalStore().put("unread", unread);
				break;

			default:
				break;
			}

		}
	}

	
	@Override
	public final void onReload() {
		// Spins until AppInitializer reports initialization, then navigates.
		while (!AppInitializer.isInitialized()) {
		}
		navigateToNext();
	}

}
