/*
 * The delete mark is shown or hidden on each bind.
 */
package com.evravex.wireless.adapter;

import android.widget.ImageView;

/**
 * Cell views of the photo grid.
 */
public final class PhotoHolder {
	public ImageView photoImage;
	public ImageView deleteImage;
}
