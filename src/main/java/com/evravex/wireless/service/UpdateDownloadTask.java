/*
 * Streams the APK at service.appUrl into the download directory in 1024-byte blocks on its own
 * thread. It checks service.stopped before each block, so the service's onDestroy can end the
 * loop. Only a download that reached the end records the version code and file path in prefs and
 * opens the package installer. Any exception is printed.
 */
package com.evravex.wireless.service;

import android.content.Intent;
import android.net.Uri;

import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Runs UpdateService's download off the main thread. The file is named like the foreground
 * download's (app name + version code + ".apk"), so CMYUpdateActivity can read the saved version
 * back from the stored path.
 */
final class UpdateDownloadTask implements Runnable {
	final UpdateService service;

	UpdateDownloadTask(UpdateService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		try {
			File apkFile = new File(StorageUtils.getDownloadDir(service), service.getString(R.string.app_name) + service.versionCode + ".apk");

			URLConnection connection = new URL(service.appUrl).openConnection();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[1024];
			int read;
			while (!service.stopped && (read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();

			if (!service.stopped) {
				CMYApplication.getInstance().getPrefStore().put("app_versioncode", service.versionCode);
				CMYApplication.getInstance().getPrefStore().put("app_apk_url", apkFile.getPath());

				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				// A Service is not an Activity, so starting an activity from it needs a new task.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(install);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached after an exception, so a failed download still ends the service.
		service.stopSelf();
	}
}
