/*
 * Closes the photo dialog. cancel also runs the dialog's cancel listener if one is set, which a
 * plain dismiss would skip.
 */
package com.evravex.wireless.activity;

import android.view.View;

final class PhotoDismissClickListener implements View.OnClickListener {
	final CMYUpPhotoActivity activity;
	PhotoDismissClickListener(CMYUpPhotoActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
			activity.photoDialog.cancel();
			activity.photoDialog.dismiss();
		}
}
