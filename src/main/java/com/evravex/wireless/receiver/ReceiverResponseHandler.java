/*
 * Relays API replies to CMYBaiduReceiver. A 200 status whose error_no is not negative goes to
 * handleResponse; a negative error_no or any failure shows the load-failure toast.
 */
package com.evravex.wireless.receiver;

import com.evravex.common.json.JsonObject;
import com.evravex.common.json.RequestListener;
import com.evravex.wireless.view.ToastManager;
import com.evravex.wireless.R;

import org.apache.http.Header;

final class ReceiverResponseHandler extends RequestListener {
	final CMYBaiduReceiver receiver;

	ReceiverResponseHandler(CMYBaiduReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JsonObject response) {
		super.onSuccess(statusCode, headers, response);
		// A success callback with any other status code does nothing beyond the superclass call.
		if (statusCode == 200) {
			int errorCode = response.optInt("error_no");
			// Only negative codes count as errors; 0 and positive values pass through.
			if (errorCode < 0) {
				ToastManager.getInstance().show(R.string.cmy_str_data_load_fail);
			} else {
				this.receiver.handleResponse(response);
			}
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JsonObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		ToastManager.getInstance().show(R.string.cmy_str_data_load_fail);
	}
}
