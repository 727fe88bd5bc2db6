package com.evravex.wireless.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.evravex.wireless.R;

/**
 * Keeps the edit screen's counter at 16 minus the typed length, as onCreate first sets it.
 */
final class EditTextWatcher implements TextWatcher {
	final CMYEditActivity activity;

	EditTextWatcher(CMYEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.textNumber.setText((16 - s.length()) + activity.getStringRes(R.string.cmy_str_length));
	}
}
