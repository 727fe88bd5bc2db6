/*
 * Handles the splash screen's request. On success the progress is hidden, then a 200 reply with a
 * negative error_no calls onReload and any other 200 reply goes to onResponse. A non-200 success
 * only hides the progress, and a failure calls onReload.
 */
package com.evravex.wireless.activity;

import com.evravex.common.json.JsonObject;
import com.evravex.common.json.RequestListener;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

final class SplashRequestCallback extends RequestListener {
	final CMYSplashActivity activity;
	SplashRequestCallback(CMYSplashActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JsonObject data) {
		super.onSuccess(statusCode, headers, data);
		activity.dismissProgress();
		if (statusCode == HttpStatus.SC_OK) {
			if (data.optInt("error_no") < 0) {
				activity.onReload();
			} else {
				activity.onResponse(data);
			}
		}
	}
			@Override
			public final void onFailure(int statusCode, Header[] headers,Throwable throwable, JsonObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				activity.onReload();
				// On failure, onReload runs before the progress is dismissed, the reverse of the
				// success order.
				activity.dismissProgress();
			}
}
