/*
 * Holds the views found in one inflated discount package row. It is stored as the row's tag so
 * that getView can rebind a recycled row without searching the layout again.
 */
package com.evravex.wireless.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class DiscountPackageViewHolder {
	public ImageView image;
	public TextView titleText;
	public TextView contentText;
	public TextView moneyText;
	public TextView vipText;
	public Button goButton;
	public Button payButton;
	public TextView idText;
	public TextView expiredText;
	public TextView dateText;
	public RelativeLayout layout;
	public TextView showText;
}
