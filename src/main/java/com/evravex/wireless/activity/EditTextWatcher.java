/*
 * Updates the counter after every change to the watched field.
 */
package com.evravex.wireless.activity;

import android.text.Editable;

import com.evravex.wireless.R;

/**
 * Keeps the edit screen's counter at 16 minus the typed length, as onCreate first sets it.
 */
final class EditTextWatcher extends AfterTextWatcher {
	final CMYEditActivity activity;

	EditTextWatcher(CMYEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Five typed characters show 11 plus the length string. Past 16 characters the number goes
		// negative.
		activity.textNumber.setText((16 - s.length()) + activity.getResString(R.string.cmy_str_length));
	}
}
