/*
 * Reports a payment as possible whenever an Activity was supplied; check() returns false only when
 * the activity passed in was null.
 */
package com.evravex.alipay;

import android.app.Activity;

/**
 * Tells the pay screens whether a payment can start. The pay SDK in this build needs no separate
 * plug-in, so it always can.
 */
public final class AlipayAvailability {

	private final Activity activity;

	public AlipayAvailability(Activity activity) {
		this.activity = activity;
	}

	public boolean check() {
		return activity != null;
	}
}
