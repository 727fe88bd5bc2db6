/*
 * Keeps a coupon row's title, price, usage, date and status text views, plus the clickable row
 * layout.
 */
package com.evravex.wireless.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CouponViewHolder {
	public TextView    titleText;

	TextView           priceText;

	public TextView    numberText;

	public TextView    dateText;

	public TextView    statusText;
	
	RelativeLayout layout;

	public CouponViewHolder() {
		super();
	}
}
