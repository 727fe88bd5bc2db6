/*
 * Filled once per inflated row by OrderItemAdapter and rewritten on every bind.
 */
package com.evravex.wireless.adapter;

import android.widget.TextView;

/**
 * Views of one item_order_goods row, stored as that row's tag.
 */
public final class OrderItemHolder {

	public TextView nameText;

	public TextView quantityText;

	public TextView paramsText;
}
