/*
 * Binds UniteOrder objects to order_item rows. Each row shows the unite pay id, the total and, for
 * unpaid orders, a pay-all button, and it embeds a CMYListViewForScrollView that gets a new
 * OrderDetailAdapter for the order's items. Because that inner list sits inside another list, its
 * height is set explicitly after binding by measuring every inner row. For single-item orders the
 * item's price is overwritten with the order total before the inner adapter is created.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.view.CMYListViewForScrollView;
import com.evravex.wireless.R;
import com.evravex.wireless.model.OrderItem;
import com.evravex.wireless.model.UniteOrder;

import java.util.List;

/**
 * 订单列表的适配器UNITED
 *
 */
public final class OrderListAdapter2 extends BaseAdapter{
	Context context;
	/**
	 * Elements must be UniteOrder; getItem and getView cast them.
	 */
	private List orders;

	/**
	 * 构造方法 UNITED
	 */
	public OrderListAdapter2(Context context, List orders) {
		this.context = context;
		this.orders = orders;
	}

	/**
	 * Keeps the given reference and triggers a rebind of the visible rows.
	 */
	public final void setOrders(List orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return orders == null ? 0 : orders.size();
	}

	public final Object getItem(int position) {
		return orders == null ? null : (UniteOrder)orders.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 获得View UNITED
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {

		OrderListViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
			holder = new OrderListViewHolder();
			holder.innerList = (CMYListViewForScrollView) convertView.findViewById(R.id.list_scroll);
			holder.moneyText = (TextView) convertView.findViewById(R.id.order_item_money);
			holder.allPayButton = (Button) convertView.findViewById(R.id.order_item_allpaybtn);
			holder.unitePayButton = (Button) convertView.findViewById(R.id.btn_unite_pay_id);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.order_item_linearLayout);
			convertView.setTag(holder);
		} else {
			holder = (OrderListViewHolder) convertView.getTag();
		}

		if (orders != null) {
			UniteOrder orderInfo = (UniteOrder) orders.get(position);	
			
			// This text is what OrderListPayClickListener sends as the unite pay id.
			holder.unitePayButton.setText(orderInfo.getUnitePayId());
			holder.moneyText.setText("￥"+ orderInfo.getTotalPrice());
			// The pay-all button appears only when the order status is exactly "0".
			if(orderInfo.getOrderStatus().equals("0")){
				holder.allPayButton.setText(context.getResources().getString(R.string.cmy_str_gotopay));
				holder.allPayButton.setVisibility(View.VISIBLE);
			}else{
				holder.allPayButton.setVisibility(View.GONE);
			}
			// The extra layout shows only for multi-item orders, the same case where the inner
			// rows offer "look detail" instead of their own pay button.
			if(orderInfo.getOrderList().size() > 1){
				holder.layout.setVisibility(View.VISIBLE);
			}else{
				holder.layout.setVisibility(View.GONE);
			}
			
			holder.allPayButton.setOnClickListener(new OrderListPayClickListener(this,holder));
			// Changes the shared model object so the single inner row shows the order total. This
			// repeats on every bind and always writes the same value.
			if(orderInfo.getOrderList().size() == 1){
				((OrderItem) orderInfo.getOrderList().get(0)).setPrice(orderInfo.getTotalPrice());
			}
			
			// A new inner adapter is made on each bind; orders.get(position) is the same object as
			// orderInfo.
			OrderDetailAdapter adapter = new OrderDetailAdapter(context, orderInfo.getOrderList(),(UniteOrder)orders.get(position));
			holder.innerList.setAdapter(adapter);
			// A divider height of 0 makes the divider term in the height calculation add nothing.
			holder.innerList.setDividerHeight(0);
			holder.innerList.setCacheColorHint(0);
			// Must run after setAdapter, because the helper reads getAdapter and returns early
			// when it is null.
			fixListViewHeight(holder.innerList);
		}
		
		return convertView;
	}
	
	/**
	 * 设置ListView的高度
	 * @param listView
	 */
    private static void fixListViewHeight(ListView listView) {
          
        // 如果没有设置数据适配器，则ListView没有子项，返回。
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each inner row is built with a null convertView, so it is fully inflated and bound,
        // listeners included, just to be measured.
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            View listViewItem = listAdapter.getView(index, null, listView);
            // 计算子项View 的宽高
            listViewItem.measure(0, 0);
            // 计算所有子项的高度
            totalHeight += listViewItem.getMeasuredHeight();
        }

        // The inner list comes from inflated XML with a parent, so it has layout params to change
        // here.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows measuring 80 px each with divider 0 give 240 px, and with
        // divider 2 they give 244 px. With no rows and divider 0 the height is 0.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
