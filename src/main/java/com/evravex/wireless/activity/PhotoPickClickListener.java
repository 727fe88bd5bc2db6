/*
 * Closes the upload screen's choice dialog and opens the system picker for images. The result
 * comes back to the activity's onActivityResult under request code 2 or 4.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class PhotoPickClickListener implements View.OnClickListener {
	final CMYUpPhotoActivity activity;
	PhotoPickClickListener(CMYUpPhotoActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
			activity.photoDialog.cancel();
			activity.photoDialog.dismiss();

			// Like the camera: with uploading set the picked image is cropped first (code 2),
			// otherwise it comes back under code 4 and is used as it is.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, activity.uploading ? 2 : 4);
		}
}
