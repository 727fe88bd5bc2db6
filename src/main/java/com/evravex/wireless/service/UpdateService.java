/*
 * Keeps the running instance in a static field so the static stop() can reach it. Each start that
 * carries an "appurl" extra gets its own UpdateDownloadTask thread. That thread reads appUrl,
 * versionCode and stopped straight from this object.
 */
package com.evravex.wireless.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Downloads a new APK in the background (extras "appurl", "fromwhere", "app_versioncode" from
 * CMYUpdateActivity), then stores prefs "app_versioncode" and "app_apk_url" and opens the
 * installer, as pop/DownloadHandler does in the foreground. AppManager.exitApp calls stop().
 */
public class UpdateService extends Service {
	static UpdateService instance = null;

	String appUrl = "";
	String versionCode = "";
	/** Set on destroy; the download thread checks it between blocks. */
	volatile boolean stopped = false;

	public static void stop() {
		if (instance != null) {
			instance.stopSelf();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("appurl")) {
			appUrl = intent.getStringExtra("appurl");
			versionCode = intent.getStringExtra("app_versioncode");
			new Thread(new UpdateDownloadTask(this)).start();
		}
		// Not sticky: if the process is killed the service is not brought back, so an interrupted
		// download is not retried.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		stopped = true;
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
