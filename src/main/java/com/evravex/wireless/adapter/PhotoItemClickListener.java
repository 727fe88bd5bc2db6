/*
 * Sends the cell's position and uploaded flag, both fixed at bind time, to the adapter's callback,
 * so a tap reports what the cell showed when it was bound.
 */
package com.evravex.wireless.adapter;

import android.view.View;

/**
 * A grid cell: an uploaded photo opens in the viewer, the add tile opens the photo dialog.
 */
final class PhotoItemClickListener implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	final int position;
	final boolean uploaded;

	PhotoItemClickListener(PhotoGridAdapter adapter, int position, boolean uploaded) {
		this.adapter = adapter;
		this.position = position;
		this.uploaded = uploaded;
	}

	@Override
	public final void onClick(View v) {
		adapter.callback.onPhotoClick(uploaded, position);
	}
}
