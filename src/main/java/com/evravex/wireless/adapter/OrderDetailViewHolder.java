/*
 * Caches the child views of one order_item_info row so OrderDetailAdapter looks them up once and
 * the click listeners can read the displayed ids.
 */
package com.evravex.wireless.adapter;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class OrderDetailViewHolder {
	public TextView orderIdView;
	public TextView titleView;
	public TextView idView;
	public TextView dateView;
	public TextView typeView;
	public TextView priceView;
	public Button payIdButton;
	public Button actionButton;
	public Button payButton;
	/**
	 * Package-private, unlike the other fields, so only code in this package can reach the row
	 * layout.
	 */
	RelativeLayout layout = null;
}
