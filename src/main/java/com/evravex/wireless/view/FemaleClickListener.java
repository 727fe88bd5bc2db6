/*
 * Handles a tap on the female option. It moves the selection mark from the male image to the
 * female one, closes the shared gender dialog and reports "female" to the callback.
 */
package com.evravex.wireless.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

final class FemaleClickListener implements View.OnClickListener {

	final ImageView maleView;
	final ImageView femaleView;
	final Drawable selectedDrawable;
	
	final GenderCallback callback;

	FemaleClickListener(ImageView maleView, ImageView femaleView,
			Drawable selectedDrawable, GenderCallback callback) {
		super();
		this.maleView = maleView;
		this.femaleView = femaleView;
		this.selectedDrawable = selectedDrawable;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		maleView.setBackgroundDrawable(null);
		femaleView.setBackgroundDrawable(selectedDrawable);
		// Acts on whatever dialog GenderDialog.dialog holds, which is replaced on every
		// showGenderDialog call.
		GenderDialog.dialog.cancel();
		callback.onGenderSelected("female");
	}
}
