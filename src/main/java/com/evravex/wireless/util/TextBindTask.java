/*
 * Sets one string on one TextView when run; ImageLoader.bindText posts it to the UI thread.
 */
package com.evravex.wireless.util;

import android.widget.TextView;

final class TextBindTask implements Runnable {
	final TextView view;
	final String text;

	TextBindTask(TextView view, String text) {
		this.view = view;
		this.text = text;
	}

	@Override
	public final void run() {
		view.setText(text);
	}
}
