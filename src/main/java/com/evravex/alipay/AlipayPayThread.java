/*
 * Runs one payment per thread: the constructor keeps the activity, handler and order string, and
 * run() passes the SDK's reply string to the handler without parsing it.
 */
package com.evravex.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.sdk.AliPay;

/**
 * Calls the pay SDK off the UI thread and sends its raw result to the handler as what 1.
 */
final class AlipayPayThread extends Thread {
	final Activity activity;
	final Handler handler;
	final String payInfo;

	AlipayPayThread(Activity activity, Handler handler, String payInfo) {
		super();
		this.activity = activity;
		this.handler = handler;
		this.payInfo = payInfo;
	}

	@Override
	public final void run() {
		AliPay alipay = new AliPay(activity, handler);
		String rawResult = alipay.pay(payInfo);
		// The reply goes through sendMessage, so the handler's handleMessage runs on the handler's
		// own looper thread, not on this worker thread.
		Message message = new Message();
		message.what = 1;
		message.obj = rawResult;
		handler.sendMessage(message);
	}
}
