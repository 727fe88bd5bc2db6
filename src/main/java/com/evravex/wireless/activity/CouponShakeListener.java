/*
 * Turns shake sensor events into at most one draw request per two seconds. The request goes
 * through the activity's shared requestType and requestCallback.
 */
package com.evravex.wireless.activity;

import com.evravex.sensoreventlistenertest.ShakeSensor;
import com.evravex.wireless.api.ApiClient;

/**
 * On a shake: animate, vibrate and ask the server for a draw (requestType 79). Shakes within two
 * seconds of the last one, while the animation still runs, are ignored.
 */
final class CouponShakeListener implements ShakeSensor.OnShakeListener {
	final CMYCouponShakeActivity activity;

	/**
	 * Zero lets the first shake through, since any current time is far more than 2000 ms past it.
	 */
	private long lastShakeTime = 0;

	CouponShakeListener(CMYCouponShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShake() {
		long now = System.currentTimeMillis();
		if (now - lastShakeTime < 2000) {
			return;
		}
		// Stamped before the request is sent, so shakes that arrive during the call are throttled
		// too.
		lastShakeTime = now;
		activity.startShakeAnimation();
		activity.vibrate();
		activity.requestType = 79;
		ApiClient.requestApi("shakeVoucher", CMYActivity.createRequestParams(),
				activity.requestCallback);
	}
}
