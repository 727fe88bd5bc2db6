/*
 * Holds the child views of one discountpackage_item row so DiscountPackageAdapter2 looks them up
 * once per inflated row and reuses them through the view tag.
 */
package com.evravex.wireless.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 购买充值VIEWHOLDER
 * 
 */
final class DiscountViewHolder {
	public ImageView imageView;
	public TextView titleView;
	public TextView contentView;
	public TextView moneyView;
	public TextView vipView;
	public Button payButton;
	/**
	 * DiscountPackageAdapter2 hides this button on every bind.
	 */
	public Button goButton;
	public TextView idView;
	public TextView dateView;
	public RelativeLayout layout;
}
