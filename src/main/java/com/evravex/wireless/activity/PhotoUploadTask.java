package com.evravex.wireless.activity;

import android.text.TextUtils;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.api.AvatarUploader;
import com.evravex.wireless.view.ToastManager;

import org.json.JSONException;

final class PhotoUploadTask implements Runnable {
	final CMYUpPhotoActivity activity;
	PhotoUploadTask(CMYUpPhotoActivity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
			try {
				String data = AvatarUploader.uploadAvatar(activity.imagePath);
				// An empty response (the upload failed) or one without a file id throws, so the
				// failure below is reported instead of the UI task.
				if (!TextUtils.isEmpty(data)) {
					JsonObject result = new JsonObject(data);
					String fileId = result.getJSONObject("data").getString("fileid");
					String fileUrl = result.getJSONObject("data").getString("filepath");
					if (!CMYUpPhotoActivity.isBlank(fileId)) {
						activity.onPhotoReady(fileId);
					} else {
						throw new JSONException("no fileid");
					}
					if (!CMYUpPhotoActivity.isBlank(fileUrl)) {
						activity.onPhotoUrlReady(fileUrl);
					}		
				} else {
					throw new JSONException("no response");
				}
				activity.runOnUiThread(new PhotoUploadUiTask(this));
				} catch (Exception e) {
					// Dialog.dismiss and the toast both post to the main thread.
					activity.dismissProgress();
					ToastManager.getInstance().show(R.string.cmy_str_error_appfack);
				}
	}
}
