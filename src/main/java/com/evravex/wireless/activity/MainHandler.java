/*
 * Lets any code that can post to this handler change the main screen's tab. Only the message's
 * what field is read.
 */
package com.evravex.wireless.activity;

import android.os.Handler;
import android.os.Message;

/**
 * CMYMainActivity's eventHandler: a message's what (0 plan, 1 mall, 2 launch, 3 mine) switches
 * to that tab.
 */
final class MainHandler extends Handler {
	final CMYMainActivity activity;

	MainHandler(CMYMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.switchTab(msg.what);
	}
}
