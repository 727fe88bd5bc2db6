package com.evravex.wireless.activity;

import android.text.TextUtils;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.api.AvatarUploader;

final class PhotoUploadTask implements Runnable {
	final CMYUpPhotoActivity activity;
	PhotoUploadTask(CMYUpPhotoActivity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
			try {
				String data = AvatarUploader.uploadAvatar(activity.imagePath);
				// An empty response skips parsing but still schedules the UI task.
				if (!TextUtils.isEmpty(data)) {
					JsonObject result = new JsonObject(data);
					String strId = result.getJSONObject("data").getString("fileid");
					String strUrl = result.getJSONObject("data").getString("filepath");
					if (!CMYUpPhotoActivity.isBlankText(strId)) {
						activity.onPhotoReady(strId);
					}
					if (!CMYUpPhotoActivity.isBlankText(strUrl)) {
						activity.onUploadFailed(strUrl);
					}		
				}
				// Any exception before this point skips the UI task silently, so progress is not
				// dismissed here.
				activity.runOnUiThread(new PhotoUploadUiTask(this));
				} catch (Exception e) {
				}
	}
}
