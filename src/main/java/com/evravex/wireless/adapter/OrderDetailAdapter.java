/*
 * Binds the OrderItem children of one UniteOrder to order_item_info rows nested inside an
 * OrderListAdapter2 row. For each item it picks a status label and action button from orderStatus,
 * the numeric signoffStatus and isReport, and writes the parent's unite pay id into payIdButton.
 * Three listeners are attached: pay, action and whole-row open. The pay and action listeners read
 * the ids back from the holder's views at click time, so the ids they send are whatever text those
 * views hold. getCount and getItem return 0 and null when the list is null.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.model.OrderItem;
import com.evravex.wireless.model.UniteOrder;
import com.evravex.wireless.util.DateUtil;

import java.util.List;

/**
 * 订单子项适配器
 * 
 */
public final class OrderDetailAdapter extends BaseAdapter{
	Context context;
	/**
	 * Elements must be OrderItem; getItem and getView cast them.
	 */
	private List items;
	/**
	 * The parent order. Inside getView the local orderInfo is the OrderItem.
	 */
	UniteOrder uniteOrder;
	
	public OrderDetailAdapter(Context context,List items,UniteOrder uniteOrder){
		this.context = context;
		this.items = items;
		this.uniteOrder = uniteOrder;
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items == null ? null : (OrderItem)items.get(position) ;
	}

	public final long getItemId(int position) {
		return position;
	}
	
	private String getResString(int resId){
		return context.getResources().getString(resId);
	}

	/**
	 * 获得view
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		OrderDetailViewHolder holder = null;
		// Rows are inflated without a parent, and the holder is cached in the tag so recycled rows
		// skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_item_info, null);
			holder = new OrderDetailViewHolder();
			holder.orderIdView = (TextView) convertView.findViewById(R.id.tv_order_id);
			holder.titleView = (TextView) convertView.findViewById(R.id.order_item_title);
			holder.idView = (TextView) convertView.findViewById(R.id.order_item_id);
			holder.dateView = (TextView) convertView.findViewById(R.id.order_item_date);
			holder.typeView = (TextView) convertView.findViewById(R.id.order_item_type);
			holder.priceView = (TextView) convertView.findViewById(R.id.order_item_price);
			holder.payIdButton = (Button) convertView.findViewById(R.id.order_item_payid);
			holder.actionButton = (Button) convertView.findViewById(R.id.order_item_btn);
			holder.payButton = (Button) convertView.findViewById(R.id.order_item_paybtn);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.order_item_relativelayout);
			convertView.setTag(holder);
		} else {
			holder = (OrderDetailViewHolder) convertView.getTag();
		}

		if (items != null) {
			OrderItem orderInfo = (OrderItem) items.get(position);
			
			// Shows the cmy_str_zanwu placeholder when the title is null, empty, or the literal
			// text "null".
			if(TextUtils.isEmpty(orderInfo.getRequireTitle()) || orderInfo.getRequireTitle().equals("null")){
				holder.titleView.setText(getResString(R.string.cmy_str_zanwu));
			}else{
				holder.titleView.setText(orderInfo.getRequireTitle());
			}
			
			// Every row in this list shows the same parent unite pay id.
			// OrderDetailPayClickListener and the single-item branch of OrderDetailClickListener
			// send this text.
			holder.payIdButton.setText(this.uniteOrder.getUnitePayId());
			// idView shows a label prefix plus the id, while orderIdView holds the bare id that
			// the action listener sends as "order_id".
			holder.idView.setText(getResString(R.string.cmy_str_id)+orderInfo.getOrderId());
			holder.orderIdView.setText(orderInfo.getOrderId());
			holder.dateView.setText(DateUtil.formatDate(orderInfo.getInstime()));
			// For a single-item order, OrderListAdapter2 has already replaced the item price with
			// the order total, so this row shows the total.
			holder.priceView.setText("￥"+orderInfo.getPrice());
			
			// Parsed for every row before any branch; a null or non-numeric value throws
			// NumberFormatException.
			int signoffStatus = Integer.parseInt(orderInfo.getSignoffStatus());
			
			// Branches cover orderStatus "1" with signoff 0 or 1 (transport, waiting), "1" with 2
			// (in service, show code), "2" with isReport "0" (evaluate), "2" with "1" (finished,
			// view order), and "0" with "0" (unpaid). Any other combination sets nothing, so a
			// recycled row keeps its earlier texts and visibility.
			if(orderInfo.getOrderStatus().equals("1") && signoffStatus < 2){
				holder.typeView.setText(R.string.cmy_str_order_transport);
				holder.actionButton.setText(getResString(R.string.cmy_str_dengdai));
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.payButton.setVisibility(View.GONE);
				// Only this branch sets the text color and the transparent background; the other
				// branches leave whatever the view already has.
				holder.actionButton.setTextColor(this.context.getResources().getColor(R.color.cmy_font_dark));
				holder.actionButton.setBackgroundResource(R.color.transparent);
			}else if(orderInfo.getOrderStatus().equals("1") && signoffStatus == 2){
				holder.typeView.setText(R.string.cmy_str_order_serviecs);
				holder.actionButton.setText(getResString(R.string.cmy_str_disp_identifyingcode));
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.payButton.setVisibility(View.GONE);
			}else if(orderInfo.getOrderStatus().equals("2") && orderInfo.getIsReport().equals("0")){
				holder.typeView.setText(R.string.cmy_str_order_evaluate);
				holder.actionButton.setText(getResString(R.string.cmy_str_mashangpinjia));
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.payButton.setVisibility(View.GONE);
			}else if(orderInfo.getOrderStatus().equals("2") && orderInfo.getIsReport().equals("1")){
				holder.typeView.setText(R.string.cmy_str_order_finished);
				holder.actionButton.setText(getResString(R.string.cmy_str_chakandingdan));
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.payButton.setVisibility(View.GONE);
			}else if(orderInfo.getOrderStatus().equals("0") && orderInfo.getIsReport().equals("0")){
				// An unpaid order with several items offers a "look detail" action. With a single
				// item, the row's own pay button replaces the action button.
				if(this.uniteOrder.getOrderList().size() > 1){
					holder.typeView.setText(R.string.cmy_str_order_pay);
					holder.actionButton.setText(getResString(R.string.cmy_str_look_detail));
					holder.actionButton.setVisibility(View.VISIBLE);
					holder.payButton.setVisibility(View.GONE);
				}else{
					holder.actionButton.setVisibility(View.GONE);
					holder.payButton.setText(getResString(R.string.cmy_str_gotopay));
					holder.payButton.setVisibility(View.VISIBLE);
				}
			}
			
			// Listeners are rebuilt on every bind. The pay and action listeners hold the holder,
			// so they read its text when clicked.
			holder.payButton.setOnClickListener(new OrderDetailPayClickListener(this,holder));
			holder.actionButton.setOnClickListener(new OrderDetailClickListener(this,orderInfo,holder));
			holder.layout.setOnClickListener(new OrderDetailOpenListener(this,orderInfo));
		}
		
		return convertView;
	}
}
