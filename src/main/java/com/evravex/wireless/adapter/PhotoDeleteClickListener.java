/*
 * Reports its fixed grid position to the adapter's callback, which is read at tap time.
 */
package com.evravex.wireless.adapter;

import android.view.View;

/**
 * A photo's delete mark.
 */
final class PhotoDeleteClickListener implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	final int position;

	PhotoDeleteClickListener(PhotoGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.callback.removePhoto(position);
	}
}
