/*
 * Intercepts Enter on the edit screen's field and ends the screen with result 1.
 */
package com.evravex.wireless.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Enter on the edit field saves like the top-bar button: the keyboard is hidden and the input is
 * checked and returned. Only the key-up runs it, so one press saves once.
 */
final class EditKeyListener implements View.OnKeyListener {
	final CMYEditActivity activity;

	EditKeyListener(CMYEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				InputMethodManager inputMethodManager = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				activity.finishWithResult(1);
			}
			// Both the down and the up of Enter are consumed, so the field never gets Enter itself
			// and no new line is typed.
			return true;
		}
		// Other keys go on to the field's normal handling.
		return false;
	}
}
