/*
 * Opens the payment screen for one package when its pay button is tapped. It passes the row's
 * Discount under the same "DiscountPackageInfo" key the detail listener uses, starts
 * CMYDiscountPayActivity and then applies the push animation.
 */
package com.evravex.wireless.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evravex.wireless.activity.CMYActivity;
import com.evravex.wireless.activity.CMYDiscountPayActivity;
import com.evravex.wireless.model.Discount;

/**
 * 购买
 * 
 */
final class DiscountPayClickListener2 implements View.OnClickListener {

	/**
	 * Its context is cast to CMYActivity in onClick, so it must be one.
	 */
	final DiscountPackageAdapter2 adapter;
	final Discount packageInfo;

	DiscountPayClickListener2(DiscountPackageAdapter2 adapter, Discount packageInfo) {
		this.adapter = adapter;
		this.packageInfo = packageInfo;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,CMYDiscountPayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("DiscountPackageInfo", packageInfo);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
		((CMYActivity)adapter.context).applyPushAnimation();
	}
}
