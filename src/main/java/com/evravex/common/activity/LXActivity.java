/*
 * Gives every screen a network check through the application's session manager, a string lookup by
 * resource id, and showing or hiding the soft keyboard for the focused view.
 */
package com.evravex.common.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evravex.common.application.LXApplication;

/**
 * Activity base of the common library (support-v4, so screens can hold fragments).
 */
public abstract class LXActivity extends FragmentActivity {

	protected boolean isNetworkAvailable() {
		// The application must be an LXApplication subclass, or this cast throws
		// ClassCastException.
		return ((LXApplication) getApplication()).getBaseSessionManager().isConnected();
	}

	public String getResString(int resId) {
		return getResources().getString(resId);
	}

	protected void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Opens the soft keyboard on the focused view after delayMillis, once the layout is shown.
	 */
	protected void showKeyboardDelayed(int delayMillis) {
		// Posting to the decor view runs the task on the UI thread after the delay, and the
		// focused view is looked up only then, not when this is called.
		getWindow().getDecorView().postDelayed(new KeyboardShowTask(this), delayMillis);
	}
}
