/*
 * Checks the server's version answer, offers an update dialog and carries out the user's choice.
 * For request type 58, onResponse stores downloadUrl and remoteVersionCode, which startUpdate and
 * startUpdateService read later, then calls handleVersionResult with whether the remote code is
 * higher. Confirming runs startUpdate, which installs an already-downloaded package if it is at
 * least as new and otherwise downloads. Cancelling when updateStatus is 2 exits the app for
 * updateType 1 and deletes the package otherwise.
 */
package com.evravex.wireless.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.application.AppManager;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.version.VersionParser;
import com.evravex.wireless.pop.CMYDialog;
import com.evravex.wireless.pop.SelectUpdateAppActivity;
import com.evravex.wireless.service.UpdateAppService;
import com.evravex.wireless.service.UpdateService;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.view.ToastManager;

import java.io.File;
import java.util.List;

/**
 * update
 */
public class CMYUpdateActivity extends CMYActivity {

	/** type of update */
	public int updateType = 0;

	/* check status */
	public int checkState = 0;

	/** update status */
	protected int updateStatus = 0;

	protected CMYDialog updateDialog = null;

	/**
	 * Set by startUpdate from the app_apk_url preference and read by deleteApk.
	 */
	private String apkPath = "";

	protected String downloadUrl;

	/**
	 * Remote version code from the last check; it stays 0 until onResponse parses one.
	 */
	int remoteVersionCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** handle update */
	private void handleVersionResult(boolean isNew) {

		if (isNew) {

			String last = DateUtil.formatDate((String) CMYApplication.getInstance().getPrefStore().get("last_update_date", ""));

			String cur = DateUtil.getCurrentDate();

			boolean newDay = DateUtil.isBefore(last, cur);

			// Outside the main activity the dialog always shows; on the main activity it shows
			// once per day, or always when updateType is 1. The day is recorded each time it
			// shows.
			if (!context.getClass().getName().equals("com.evravex.wireless.activity.CMYMainActivity") || newDay || updateType == 1) {

				int tipsRes = updateType == 1 ? R.string.cmy_str_app_update : R.string.cmy_str_app_goupdate;
				updateDialog = new CMYDialog(this, tipsRes);
				updateDialog.show();
				updateDialog.setOnActionListener(this);

				CMYApplication.getInstance().getPrefStore().put("last_update_date", cur);
			}

		} else {
			// When the app is up to date, a toast appears only if checkState is nonzero.
			if (checkState != 0) {
				ToastManager.getInstance().show(R.string.cmy_str_app_isnew);
			}
		}
	}

	@Override
	public void onDialogConfirm() {
		if (updateDialog != null) {
			updateDialog.close();
		}
		startUpdate();
	}

	public final void startUpdate() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Looks among at most 30 running services for UpdateAppService and stops it before a new
		// attempt.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		boolean serviceRunning = false;

		if (!(serviceList.size() <= 0)) {
			for (int i = 0; i < serviceList.size(); i++) {
				if (serviceList.get(i).service.getClassName().equals("com.evravex.wireless.service.UpdateAppService")) {
					serviceRunning = true;
					break;
				}
			}
		}
		if (serviceRunning) {
			stopService(new Intent(this, UpdateAppService.class));
		}

		apkPath = (String) CMYApplication.getInstance().getPrefStore().get("app_apk_url", "");

		if (!TextUtils.isEmpty(apkPath)) {

			try {
				String apkName = apkPath.replace(".apk", "");
				// The saved version is the digits after the last occurrence of the app name in the
				// path without ".apk"; e.g. with app name Demo, "/sdcard/Demo25.apk" gives 25. Any
				// parse failure falls through to a fresh download.
				String savedVersionText = apkName.substring(apkName.lastIndexOf(getString(R.string.app_name)) + getString(R.string.app_name).length(), apkName.length());
				int savedVersion = Integer.parseInt(savedVersionText);
				File apkFile = new File(apkPath);

				// A newer remote version makes the saved package stale, so it is deleted and
				// downloaded again; otherwise the saved file is opened with the package installer.
				if (remoteVersionCode > savedVersion) {

					if (apkFile.exists()) {
						apkFile.delete();
					}

					startUpdateService();

				} else {
					Intent installIntent = new Intent();
					installIntent.setAction(Intent.ACTION_VIEW);
					installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
					startActivity(installIntent);
				}
			} catch (Exception e) {
				startUpdateService();
			}
		} else {
			startUpdateService();
		}
	}

	/** delete the latest apk */
	protected final void deleteApk() {
		if (TextUtils.isEmpty(apkPath)) {
			// An empty path shows the no-storage toast instead of deleting anything.
			ToastManager.getInstance().show(R.string.cmy_str_no_storage);
		} else {
			File file = new File(apkPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	@Override
	public void onDialogCancel() {
		if (updateDialog != null) {
			updateDialog.close();
		}

		// Cancel only has an effect when updateStatus is 2; for updateType 1 it exits the app.
		if (updateStatus == 2) {
			if (updateType == 1) {
				AppManager.getInstance().exitApp(0);
			} else {
				deleteApk();
			}
		}
	}

	/** Subclasses find their views here. */
	protected void initViews() {
	}

	@Override
	public final void onResponse(JsonObject json) {
		switch (requestType) {
		case 58:
			try {
				String version = json.getString("version");
				downloadUrl = json.getString("url");

				remoteVersionCode = VersionParser.parseVersion(version);
				// The installed version name goes through the same parser as the remote one, so
				// the two codes compare like for like.
				int currentVersionCode = VersionParser.parseVersion(String.valueOf(VersionParser.getVersionName(context)));

				CMYApplication.getInstance().getPrefStore().put("app_versioncode", String.valueOf(currentVersionCode));

				// Equal versions count as up to date.
				if (remoteVersionCode <= currentVersionCode) {
					handleVersionResult(false);
				} else {
					handleVersionResult(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/** start download */
	private void startUpdateService() {
		// Update types other than 1 download through UpdateService; type 1 opens
		// SelectUpdateAppActivity with the same URL and version.
		if (updateType != 1) {
			Intent updateIntent = new Intent(context, UpdateService.class);
			updateIntent.putExtra("appurl", downloadUrl);
			updateIntent.putExtra("fromwhere", "0");
			updateIntent.putExtra("app_versioncode", String.valueOf(remoteVersionCode));
			startService(updateIntent);
		} else {
			Intent intent = new Intent(this, SelectUpdateAppActivity.class);
			intent.putExtra("titleId", R.string.app_name);
			intent.putExtra("appurl", downloadUrl);
			intent.putExtra("app_versioncode", String.valueOf(remoteVersionCode));
			startActivity(intent);
		}
	}
}
