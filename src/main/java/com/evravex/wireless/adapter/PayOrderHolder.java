/*
 * Caches the six views of a pay-order row, so OrderListAdapter looks them up only once per
 * inflated row.
 */
package com.evravex.wireless.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one item_order_pay row, stored as that row's tag.
 */
public final class PayOrderHolder {

	public ImageView image;

	public TextView planText;

	public TextView titleText;

	public TextView priceText;

	public TextView supplierText;

	public TextView timeText;
}
