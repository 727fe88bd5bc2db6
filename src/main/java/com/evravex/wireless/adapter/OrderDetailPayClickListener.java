/*
 * Opens CMYOrderPayActivity when an item row's own pay button is tapped. It passes as
 * "unite_pay_id" the text of that row's payIdButton, which OrderDetailAdapter fills with the
 * parent order's unite pay id. The adapter shows this button only for unpaid single-item orders.
 */
package com.evravex.wireless.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYOrderPayActivity;

/**
 * 支付点击事件
 * 
 */
final class OrderDetailPayClickListener implements View.OnClickListener {

	final OrderDetailAdapter adapter;
	/**
	 * Read at click time, so the id sent is whatever payIdButton holds then.
	 */
	final OrderDetailViewHolder holder;

	OrderDetailPayClickListener(OrderDetailAdapter adapter, OrderDetailViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(adapter.context,CMYOrderPayActivity.class);
		intent.putExtra("unite_pay_id", holder.payIdButton.getText().toString());
		adapter.context.startActivity(intent);
		
		//过度动画
		((Activity)adapter.context).overridePendingTransition(R.anim.push_activity_right_in,  R.anim.push_activity_left_in);
	}
}
