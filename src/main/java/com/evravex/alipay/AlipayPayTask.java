/*
 * Each pay call builds and starts a fresh AlipayPayThread, so the caller returns at once and every
 * payment answers through the handler it was given.
 */
package com.evravex.alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * Starts a payment: the pay SDK blocks until it answers, so it runs on its own thread, and the raw
 * result reaches the handler as message what 1.
 */
public final class AlipayPayTask {

	public void pay(String payInfo, Handler handler, Activity activity) {
		new AlipayPayThread(activity, handler, payInfo).start();
	}
}
