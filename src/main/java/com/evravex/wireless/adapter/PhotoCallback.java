/*
 * Implemented by the screen that owns a PhotoGridAdapter; every position is a grid position.
 */
package com.evravex.wireless.adapter;

/**
 * Photo grid events: a photo's delete mark, and a tap on a photo (true) or on the add tile
 * (false).
 */
public interface PhotoCallback {
	void removePhoto(int location);

	void onPhotoClick(boolean uploaded, int position);
}
