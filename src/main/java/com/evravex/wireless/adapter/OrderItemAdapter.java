/*
 * Binds the ServiceGoods of one order to item_order_goods rows, reusing an OrderItemHolder kept as
 * the row's tag. Each bind overwrites all three texts from the item at that position.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.model.ServiceGoods;

import java.util.List;

/**
 * Lists the goods of one order (OrderDetail.getList()): name, quantity and parameters.
 */
public final class OrderItemAdapter extends ItemsAdapter {

	private Context context;

	private LayoutInflater inflater;

	public OrderItemAdapter(Context context, List items) {
		this.context = context;
		// Rows are read straight from this list, so a change to it needs setItems or
		// notifyDataSetChanged before it shows.
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItemHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_goods, null);
			vh = new OrderItemHolder();
			vh.nameText = (TextView) convertView.findViewById(R.id.order_goods_name);
			vh.quantityText = (TextView) convertView.findViewById(R.id.order_goods_quantity);
			vh.paramsText = (TextView) convertView.findViewById(R.id.order_goods_params);
			convertView.setTag(vh);
		} else {
			vh = (OrderItemHolder) convertView.getTag();
		}
		ServiceGoods data = (ServiceGoods) items.get(position);
		vh.nameText.setText(data.getGoodsName());
		// The quantity is shown with an x prefix, e.g. 2 becomes x2.
		vh.quantityText.setText("x" + data.getQuantity());
		vh.paramsText.setText(data.getParams());
		return convertView;
	}

}
