/*
 * Shared by BrandAdapter, which fills all three fields, and SeriesAdapter, which fills only
 * nameText and leaves the others null.
 */
package com.evravex.wireless.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of a car catalogue row (brand, series or model year).
 */
public final class CategoryHolder {
	public TextView letterText;
	public ImageView logoImage;
	public TextView nameText;
}
