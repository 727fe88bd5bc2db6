/*
 * Opens CMYOrderPayActivity when an outer order row's pay-all button is tapped. It passes as
 * "unite_pay_id" the text of that row's unitePayButton, which OrderListAdapter2 fills from the
 * UniteOrder, then applies the push transition.
 */
package com.evravex.wireless.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYOrderPayActivity;

/**
 * 合并支付点击事件 UNITED
 * 
 */
final class OrderListPayClickListener implements View.OnClickListener {
	
	final OrderListAdapter2 adapter;
	final OrderListViewHolder holder;
	
	OrderListPayClickListener(OrderListAdapter2 adapter, OrderListViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent(adapter.context,CMYOrderPayActivity.class);
		// Read at click time from the holder, so the id sent matches what the row shows.
		intent.putExtra("unite_pay_id", holder.unitePayButton.getText().toString());
		adapter.context.startActivity(intent);
		
		//过度动画
		((Activity)adapter.context).overridePendingTransition(R.anim.push_activity_right_in,  R.anim.push_activity_left_in);
	}
}
