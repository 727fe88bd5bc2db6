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

	private String apkPath = "";

	protected String downloadUrl;

	int remoteVersionCode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** handle update */
	private void handleVersionResult(boolean isnew) {

		if (isnew) {

			String last = DateUtil.formatDate((String) CMYApplication.getInstance().getPrefStore().get("last_update_date", ""));

			String cur = DateUtil.getCurrentDate();

			boolean res = DateUtil.isBefore(last, cur);

			if (!context.getClass().getName().equals("com.evravex.wireless.activity.CMYMainActivity") || res || updateType == 1) {

				int str_tips = updateType == 1 ? R.string.cmy_str_app_update : R.string.cmy_str_app_goupdate;
				updateDialog = new CMYDialog(this, str_tips);
				updateDialog.show();
				updateDialog.setListener(this);

				CMYApplication.getInstance().getPrefStore().put("last_update_date", cur);
			}

		} else {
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
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		boolean is_service_running = false;

		if (!(serviceList.size() <= 0)) {
			for (int i = 0; i < serviceList.size(); i++) {
				if (serviceList.get(i).service.getClassName().equals("com.evravex.wireless.service.UpdateAppService")) {
					is_service_running = true;
					break;
				}
			}
		}
		if (is_service_running) {
			stopService(new Intent(this, UpdateAppService.class));
		}

		apkPath = (String) CMYApplication.getInstance().getPrefStore().get("app_apk_url", "");

		if (!TextUtils.isEmpty(apkPath)) {

			try {
				String apkName = apkPath.replace(".apk", "");
				String savedv = apkName.substring(apkName.lastIndexOf(getString(R.string.app_name)) + getString(R.string.app_name).length(), apkName.length());
				int savedversion = Integer.parseInt(savedv);
				File efile = new File(apkPath);

				if (remoteVersionCode > savedversion) {

					if (efile.exists()) {
						efile.delete();
					}

					startUpdateService();

				} else {
					Intent installIntent = new Intent();
					installIntent.setAction(Intent.ACTION_VIEW);
					installIntent.setDataAndType(Uri.fromFile(efile), "application/vnd.android.package-archive");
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

		if (updateStatus == 2) {
			if (updateType == 1) {
				AppManager.getInstance().exitApp(0);
			} else {
				deleteApk();
			}
		}
	}

	/** hook for subclasses */
	protected void onUpdateSkipped() {
	}

	@Override
	public final void onResponse(JsonObject json) {
		switch (requestType) {
		case 58:
			try {
				String version = json.getString("version");
				downloadUrl = json.getString("url");

				remoteVersionCode = VersionParser.parseVersion(version);
				int currentVersionCode = VersionParser.parseVersion(String.valueOf(VersionParser.getVersionName(context)));

				CMYApplication.getInstance().getPrefStore().put("app_versioncode", String.valueOf(currentVersionCode));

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
		if (updateType != 1) {
			Intent gupdate = new Intent(context, UpdateService.class);
			gupdate.putExtra("appurl", downloadUrl);
			gupdate.putExtra("fromwhere", "0");
			gupdate.putExtra("app_versioncode", String.valueOf(remoteVersionCode));
			startService(gupdate);
		} else {
			Intent intent = new Intent(this, SelectUpdateAppActivity.class);
			intent.putExtra("titleId", R.string.app_name);
			intent.putExtra("appurl", downloadUrl);
			intent.putExtra("app_versioncode", String.valueOf(remoteVersionCode));
			startActivity(intent);
		}
	}
}
