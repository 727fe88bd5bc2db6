/*
 * Holds the views of one goods row so an adapter can look them up once and reuse them; it has no
 * logic, and every field stays null until set.
 */
package com.evravex.wireless.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views of a beauty/maintenance center goods row for BeautyCenterAdapter.
 */
public final class BeautyItemHolder {
	public ImageView logoImage;
	public TextView titleText;
	public TextView shopPriceText;
	public TextView marketPriceText;
	public TextView buyNumText;
	public TextView zhengpinText;
	public TextView kuaisuText;
	public TextView mianText;
	public LinearLayout tagLayout;
}
