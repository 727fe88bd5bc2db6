/*
 * Handles the action button of an order-item row. It chooses the target screen from the same
 * status combinations OrderDetailAdapter used to label the button. Detail screens get the id from
 * the holder's orderIdView, read at click time. The unpaid single-item case instead opens
 * CMYOrderPayActivity with the text of payIdButton. Each branch starts the activity and then sets
 * the push transition, which requires the adapter's context to be an Activity.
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
import com.evravex.wireless.activity.CMYOrderPayActivity;
import com.evravex.wireless.model.OrderItem;

/**
 * 点击进入不同的订单详情
 * 
 */
final class OrderDetailClickListener implements View.OnClickListener {

	final OrderDetailAdapter adapter;
	final OrderItem orderInfo;
	/**
	 * Shared with the row's views; the adapter replaces this listener on every bind, so holder and
	 * orderInfo describe the same item.
	 */
	final OrderDetailViewHolder holder;

	OrderDetailClickListener(OrderDetailAdapter adapter, OrderItem orderInfo,OrderDetailViewHolder holder) {
		this.adapter = adapter;
		this.orderInfo = orderInfo;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = null;
		
		// Parsed on every click, even in branches that never read it; a non-numeric value throws.
		int signoffStatus = Integer.parseInt(orderInfo.getSignoffStatus());
		
		// There is no branch for orderStatus "1" with signoff below 2, so a tap on the "waiting"
		// button the adapter shows in that state does nothing.
		if(orderInfo.getOrderStatus().equals("1") && signoffStatus == 2){
			//跳转到服务中
			intent = new Intent(adapter.context,CMYOrderInfoServiceActivity.class);
			// Puts the CharSequence from getText directly, whereas the single-item pay branch
			// converts its value with toString.
			intent.putExtra("order_id", holder.orderIdView.getText());
			adapter.context.startActivity(intent);
			
			//过度动画
			((Activity)adapter.context).overridePendingTransition(R.anim.push_activity_right_in,  R.anim.push_activity_left_in);
		}else if(orderInfo.getOrderStatus().equals("2") && orderInfo.getIsReport().equals("0")){
			//跳转到评价
			intent = new Intent(adapter.context,CMYOrderInfoEvaluateActivity.class);
			intent.putExtra("order_id", holder.orderIdView.getText());
			adapter.context.startActivity(intent);
			
			//过度动画
			((Activity)adapter.context).overridePendingTransition(R.anim.push_activity_right_in,  R.anim.push_activity_left_in);
		}else if(orderInfo.getOrderStatus().equals("2") && orderInfo.getIsReport().equals("1")){
			//跳转到完成
			intent = new Intent(adapter.context,CMYOrderInfoFinishedActivity.class);
			intent.putExtra("order_id", holder.orderIdView.getText());
			adapter.context.startActivity(intent);
			
			//过度动画
			((Activity)adapter.context).overridePendingTransition(R.anim.push_activity_right_in,  R.anim.push_activity_left_in);
		}else if(orderInfo.getOrderStatus().equals("0") && orderInfo.getIsReport().equals("0")){
			
			// adapter.uniteOrder is the parent UniteOrder. With one item, the button goes straight
			// to payment by unite pay id, matching the pay label shown in that case.
			if(adapter.uniteOrder.getOrderList().size() > 1){
				//跳转到未支付
				intent = new Intent(adapter.context,CMYOrderInfoPayActivity.class);
				intent.putExtra("order_id", holder.orderIdView.getText());
				adapter.context.startActivity(intent);
				
				//过度动画
				((Activity)adapter.context).overridePendingTransition(R.anim.push_activity_right_in,  R.anim.push_activity_left_in);
			}else{
				Intent payIntent = new Intent(adapter.context,CMYOrderPayActivity.class);
				// Uses the same key and source view as OrderDetailPayClickListener, so both entry
				// points open payment the same way.
				payIntent.putExtra("unite_pay_id", holder.payIdButton.getText().toString());
				adapter.context.startActivity(payIntent);
				
				//过度动画
				((Activity)adapter.context).overridePendingTransition(R.anim.push_activity_right_in,  R.anim.push_activity_left_in);
			}
		}
		
		
	}

}
