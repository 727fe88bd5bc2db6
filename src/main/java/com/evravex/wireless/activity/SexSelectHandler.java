/*
 * Maps the gender code from the dialog to a localized label in the detail screen's sexText view.
 */
package com.evravex.wireless.activity;

import com.evravex.wireless.R;
import com.evravex.wireless.view.GenderCallback;

/**
 * Shows the gender picked in the owner-info dialog.
 */
final class SexSelectHandler implements GenderCallback {
	final CMYCarArchivesDetailActivity activity;

	SexSelectHandler(CMYCarArchivesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGenderSelected(String gender) {
		// Only the exact codes male and female change the label, and any other string keeps the
		// old text; gender must not be null, since equals is called on it.
		if (gender.equals("male")) {
			activity.sexText.setText(R.string.cmy_str_male);
		} else if (gender.equals("female")) {
			activity.sexText.setText(R.string.cmy_str_female);
		}
	}
}
