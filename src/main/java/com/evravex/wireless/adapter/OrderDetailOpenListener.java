/*
 * Handles a tap on a whole order-item row. It maps the item's status combination to one of five
 * detail screens and, if one matches, starts it with the item's order id and the push transition.
 * Unlike the action listener, it has a transport screen for orderStatus "1" with signoff below 2,
 * opens the unpaid-detail screen even for single-item orders, and takes the id from the OrderItem
 * instead of from displayed text.
 */
package com.evravex.wireless.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYOrderInfoEvaluateActivity;
import com.evravex.wireless.activity.CMYOrderInfoFinishedActivity;
import com.evravex.wireless.activity.CMYOrderInfoPayActivity;
import com.evravex.wireless.activity.CMYOrderInfoServiceActivity;
import com.evravex.wireless.activity.CMYOrderInfoTransportActivity;
import com.evravex.wireless.model.OrderItem;

/**
 * 整个项的点击进入不同的订单
 * 
 */
final class OrderDetailOpenListener implements View.OnClickListener {

	final OrderDetailAdapter adapter;
	final OrderItem orderInfo;

	OrderDetailOpenListener(OrderDetailAdapter adapter, OrderItem orderInfo) {
		this.adapter = adapter;
		this.orderInfo = orderInfo;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = null;
		
		// A non-numeric signoffStatus throws here before any branch is chosen.
		int signoffStatus = Integer.parseInt(orderInfo.getSignoffStatus());
		
		// For example, orderStatus "1" with signoffStatus "1" opens the transport screen, and "1"
		// with "2" opens the service screen.
		if(orderInfo.getOrderStatus().equals("1") && signoffStatus < 2){
			//跳转到运送中
			intent = new Intent(adapter.context,CMYOrderInfoTransportActivity.class);
		}else if(orderInfo.getOrderStatus().equals("1") && signoffStatus == 2){
			//跳转到服务中
			intent = new Intent(adapter.context,CMYOrderInfoServiceActivity.class);
		}else if(orderInfo.getOrderStatus().equals("2") && orderInfo.getIsReport().equals("0")){
			//跳转到评价
			intent = new Intent(adapter.context,CMYOrderInfoEvaluateActivity.class);
		}else if(orderInfo.getOrderStatus().equals("2") && orderInfo.getIsReport().equals("1")){
			//跳转到完成
			intent = new Intent(adapter.context,CMYOrderInfoFinishedActivity.class);
		}else if(orderInfo.getOrderStatus().equals("0") && orderInfo.getIsReport().equals("0")){
			//跳转到未支付
			intent = new Intent(adapter.context,CMYOrderInfoPayActivity.class);
		}
		// Combinations outside the five branches, such as orderStatus "0" with isReport "1", leave
		// intent null, and the tap is ignored.
		if (null != intent)
		{
			intent.putExtra("order_id", orderInfo.getOrderId());
			adapter.context.startActivity(intent);
			//过度动画
			((Activity)adapter.context).overridePendingTransition(R.anim.push_activity_right_in,  R.anim.push_activity_left_in);
		}

		
	}

}
