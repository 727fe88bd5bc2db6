/*
 * Runs later on the UI thread from LXActivity.showKeyboardDelayed and opens the soft keyboard for
 * whatever view holds focus at that moment; with nothing focused it does nothing.
 */
package com.evravex.common.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardShowTask implements Runnable {
	final LXActivity activity;

	KeyboardShowTask(LXActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
