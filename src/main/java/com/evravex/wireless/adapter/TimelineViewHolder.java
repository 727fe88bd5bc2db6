/*
 * Caches one timeline row's views. Which text view holds the distance and which holds the date
 * depends on the adapter's display mode.
 */
package com.evravex.wireless.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Time line item view holder.
 */

public final class TimelineViewHolder {
	public TextView mileText;
	public TextView timeText;
	public TextView contentText;
	public TextView updateText;
	public ImageView carImage, topImage;
}
