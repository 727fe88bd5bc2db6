/*
 * Clears the password whenever the phone field changes, including changes made in code.
 */
package com.evravex.wireless.activity;

import android.text.Editable;

/**
 * A changed phone number no longer matches the remembered password, so the password field is
 * cleared and made editable again. Picking an account sets the phone first and its password
 * after, so the pick still fills both.
 */
final class PhoneTextWatcher extends AfterTextWatcher {
	final CMYLoginActivity activity;

	PhoneTextWatcher(CMYLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.pwdEdit.setText("");
		// Both flags are set, because touch focus needs focusable-in-touch-mode as well as
		// focusable.
		activity.pwdEdit.setFocusable(true);
		activity.pwdEdit.setFocusableInTouchMode(true);
	}
}
