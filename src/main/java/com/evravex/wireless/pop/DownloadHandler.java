/*
 * Runs download progress updates on the handler's thread, switching on message.what. 0 shows the
 * progress bar sized to totalBytes, and 1 advances it with a percentage. 2 saves the version code
 * and apk path, resets the counters, starts installing and shows the install button. 3 shows an
 * error toast.
 */
package com.evravex.wireless.pop;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.view.ToastManager;

final class DownloadHandler extends Handler {
	final SelectUpdateAppActivity activity;
	
	DownloadHandler(SelectUpdateAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
			case 0:
				Toast.makeText(this.activity, "下载准备", Toast.LENGTH_SHORT).show();
				this.activity.progressBar.setVisibility(View.VISIBLE);
				// The bar's maximum is the byte total, so progress values below are raw byte
				// counts.
				this.activity.progressBar
						.setMax(this.activity.totalBytes);
				break;
			case 1:
				this.activity.progressBar
						.setProgress(this.activity.downloadedBytes);
				// Multiplying by 100L keeps the product in long arithmetic. With int, anything
				// past about 21,474,836 bytes would overflow; for example, 512000 of 2048000 bytes
				// gives 25.
				int percent = (int) (this.activity.downloadedBytes * 100L
						/ this.activity.totalBytes);
				this.activity.numberText.setText("已下载："
						+ percent + "%");
				break;
			case 2:
				CMYApplication.getInstance().getPrefStore().put(
						"app_versioncode",
						SelectUpdateAppActivity.versionCode);
				CMYApplication
						.getInstance()
						.getPrefStore()
						.put("app_apk_url",
								this.activity.apkFile.getPath());
				this.activity.numberText.setText("下载完成");
				// Both counters go back to 0 once the stored path and version are saved.
				this.activity.downloadedBytes = 0;
				this.activity.totalBytes = 0;
				this.activity.installApk();
				this.activity.confirmButton.setText("安装");
				this.activity.confirmButton.setVisibility(View.VISIBLE);
				break;
			// Falls through into default, which only breaks.
			case 3:
				ToastManager.getInstance().show("下载出错");
			default:
				break;
		}
		super.handleMessage(message);
	}
}
