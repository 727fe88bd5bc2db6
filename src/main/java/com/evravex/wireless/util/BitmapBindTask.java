/*
 * Sets one bitmap on one ImageView when run. ImageLoader.bindBitmap posts it through
 * runOnUiThread, so the view is touched on the UI thread.
 */
package com.evravex.wireless.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class BitmapBindTask implements Runnable {
	final ImageView view;
	final Bitmap bitmap;

	BitmapBindTask(ImageView view, Bitmap bitmap) {
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		view.setImageBitmap(bitmap);
	}
}
