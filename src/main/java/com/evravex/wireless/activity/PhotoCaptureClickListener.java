/*
 * Closes the photo dialog and opens the system camera. With uploading set, the photo is written to
 * photoFile and the result comes back under request code 1. Otherwise no output file is given, so
 * the camera returns a thumbnail in the result Intent under code 4.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

final class PhotoCaptureClickListener implements View.OnClickListener {
	final CMYUpPhotoActivity activity;
	PhotoCaptureClickListener(CMYUpPhotoActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
			activity.photoDialog.cancel();
			activity.photoDialog.dismiss();

			if (activity.uploading) {
				// 调用系统级相机
				try {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 保存摄影
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(activity.photoFile));
					activity.startActivityForResult(intent, 1);
				} catch (Exception e) {
					// A failure to start the camera, such as no app for the intent, is printed and
					// nothing else happens.
					e.printStackTrace();
				}
			} else {
				// 调用系统级相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				activity.startActivityForResult(intent, 4);
			}
		}
}
