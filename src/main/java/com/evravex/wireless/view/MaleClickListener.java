/*
 * Handles a tap on the male option. It sets the selection mark on the male image, clears the
 * female one, closes the shared gender dialog and reports "male" to the callback.
 */
package com.evravex.wireless.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

final class MaleClickListener implements View.OnClickListener {

	final ImageView maleView;
	final Drawable selectedDrawable;
	final ImageView femaleView;
	final GenderCallback callback;
	
	/**
	 * Takes the drawable between the two images, unlike FemaleClickListener's argument order.
	 */
	MaleClickListener(ImageView maleView, Drawable selectedDrawable,
			ImageView femaleView, GenderCallback callback) {
		super();
		this.maleView = maleView;
		this.selectedDrawable = selectedDrawable;
		this.femaleView = femaleView;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		maleView.setBackgroundDrawable(selectedDrawable);
		femaleView.setBackgroundDrawable(null);
		
	    GenderDialog.dialog.cancel();
		callback.onGenderSelected("male");
	}
}
