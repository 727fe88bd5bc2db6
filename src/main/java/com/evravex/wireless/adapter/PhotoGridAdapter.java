/*
 * Shows the Bitmaps in items beside a parallel list of Booleans in flags, which must be at least
 * as long, since getCount follows items. Each bind sets the bitmap and shows the delete mark only
 * for uploaded cells. It also creates new listeners carrying the position and flag, and these
 * forward to the PhotoCallback.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evravex.wireless.R;

import java.util.List;

/**
 * Grid of photos beside a parallel list of flags: true for an uploaded photo (with a delete
 * mark), false for the "add" tile.
 */
public final class PhotoGridAdapter extends ItemsAdapter {
	private LayoutInflater inflater;
	private List flags;
	/**
	 * Package-visible for the click listeners; it must be set before any cell is tapped.
	 */
	PhotoCallback callback;

	public PhotoGridAdapter(Context context, List photos, List flags) {
		this.inflater = LayoutInflater.from(context);
		this.items = photos;
		this.flags = flags;
	}

	public final void setPhotoCallback(PhotoCallback callback) {
		this.callback = callback;
	}

	/**
	 * Replace both lists together so their positions stay aligned.
	 */
	public final void setData(List photos, List flags) {
		this.items = photos;
		this.flags = flags;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_photo_grid, null);
			holder = new PhotoHolder();
			holder.photoImage = (ImageView) convertView.findViewById(R.id.photo_image);
			holder.deleteImage = (ImageView) convertView.findViewById(R.id.photo_delete);
			convertView.setTag(holder);
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}
		boolean uploaded = ((Boolean) flags.get(position)).booleanValue();
		holder.photoImage.setImageBitmap((Bitmap) items.get(position));
		holder.deleteImage.setVisibility(uploaded ? View.VISIBLE : View.GONE);
		// Set on every cell, but on the add tile the mark is hidden and cannot be tapped.
		holder.deleteImage.setOnClickListener(new PhotoDeleteClickListener(this, position));
		holder.photoImage.setOnClickListener(new PhotoItemClickListener(this, position, uploaded));
		return convertView;
	}
}
