/*
 * Wraps a scroll to the top of the combo page in a Runnable, so it can be posted and run later.
 */
package com.evravex.wireless.activity;

import android.view.View;

/**
 * Scrolls the beauty combo page back to its top when run.
 */
final class ComboScrollRunnable implements Runnable {
	final CMYBeautyComboActivity activity;

	ComboScrollRunnable(CMYBeautyComboActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.comboScrollView.fullScroll(View.FOCUS_UP);
	}
}
