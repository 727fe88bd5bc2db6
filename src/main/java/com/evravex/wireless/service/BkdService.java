/*
 * Started-only service: onBind returns null, so nothing can bind to it, and it overrides no other
 * callback.
 */
package com.evravex.wireless.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service the splash starts for a logged-in user with a network. The callers give it
 * no work, so it only keeps the app's process in the background.
 */
public class BkdService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
