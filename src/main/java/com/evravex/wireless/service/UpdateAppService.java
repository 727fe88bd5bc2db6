/*
 * Started-only service: onBind returns null and no other callback is overridden, so while running
 * it does no work.
 */
package com.evravex.wireless.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Older download service: CMYUpdateActivity only looks it up by name and stops it before a new
 * update starts. Downloads run in UpdateService.
 */
public class UpdateAppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
