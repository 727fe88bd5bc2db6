/*
 * Opens the purchase-detail screen for one package row. On a tap it puts that row's Discount into
 * a Bundle under "DiscountPackageInfo", starts CMYDiscountInfoForBuyActivity from the adapter's
 * context, then applies the push animation.
 */
package com.evravex.wireless.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evravex.wireless.activity.CMYActivity;
import com.evravex.wireless.activity.CMYDiscountInfoForBuyActivity;
import com.evravex.wireless.model.Discount;

/**
 * 购买套餐详情信息
 * 
 */
final class DiscountInfoClickListener implements View.OnClickListener {

	/**
	 * Used only for its context, which must be a CMYActivity or the cast in onClick throws.
	 */
	final DiscountPackageAdapter2 adapter;
	final Discount packageInfo;

	DiscountInfoClickListener(DiscountPackageAdapter2 adapter, Discount packageInfo) {
		this.adapter = adapter;
		this.packageInfo = packageInfo;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,CMYDiscountInfoForBuyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("DiscountPackageInfo", packageInfo);
		intent.putExtras(bundle);
		adapter.context.startActivity(intent);
		((CMYActivity)adapter.context).applyPushAnimation();
	}
}
