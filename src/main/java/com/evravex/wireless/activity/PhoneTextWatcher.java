package com.evravex.wireless.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed phone number no longer matches the remembered password, so the password field is
 * cleared and made editable again. Picking an account sets the phone first and its password
 * after, so the pick still fills both.
 */
final class PhoneTextWatcher implements TextWatcher {
	final CMYLoginActivity activity;

	PhoneTextWatcher(CMYLoginActivity activity) {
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
		activity.pwdEdit.setText("");
		activity.pwdEdit.setFocusable(true);
		activity.pwdEdit.setFocusableInTouchMode(true);
	}
}
