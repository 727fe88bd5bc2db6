/*
 * Caches the views of one order_item row, including the nested item list, so OrderListAdapter2
 * reuses them through the view tag.
 */
package com.evravex.wireless.adapter;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.view.CMYListViewForScrollView;

public final class OrderListViewHolder {
	public CMYListViewForScrollView innerList;
	public TextView moneyText;
	public Button allPayButton;
	public Button unitePayButton;
	/**
	 * Package-private; it is shown only for multi-item orders.
	 */
	RelativeLayout layout = null;
}
