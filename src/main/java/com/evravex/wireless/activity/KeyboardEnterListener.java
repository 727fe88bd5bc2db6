/*
 * Hides the soft keyboard when Enter reaches the view and consumes the Enter key. Every other key
 * is passed on by returning false.
 */
package com.evravex.wireless.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardEnterListener implements View.OnKeyListener{
	final CMYActivity activity;
	KeyboardEnterListener(CMYActivity activity){
		this.activity = activity;
	}
	/**
	 * This check fires on both key down and key up.
	 */
	@Override
	public final boolean onKey(View v, int keyCode,
			KeyEvent event) {
		// 回车键收起软键盘
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager inputMethodManager = (InputMethodManager) v
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(
						v.getApplicationWindowToken(), 0);
			}
			// Enter is consumed even when the keyboard was not active, so the view never gets
			// Enter itself.
			return true;
		}
		return false;
	}
}
