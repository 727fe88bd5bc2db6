/*
 * Shows the picked gender in genderText using the activity's labels. Only "male" and "female"
 * match, and any other value leaves the text as it was.
 */
package com.evravex.wireless.activity;

import com.evravex.wireless.view.GenderCallback;

final class GenderPickerListener implements GenderCallback{
	final CMYUserInfoActivity activity;
	GenderPickerListener(CMYUserInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onGenderSelected(String gender) {
		if (gender.equals("male")) {
			activity.genderText.setText(activity.getMaleLabel());
		} else if (gender.equals("female")) {
			activity.genderText.setText(activity.getFemaleLabel());
		}
	}
}
