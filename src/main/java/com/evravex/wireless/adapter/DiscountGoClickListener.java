/*
 * Handles a click on a discount package row's go button, choosing the action by the record's paid
 * flag. For an unpaid record ("0") it passes the purchase id to the adapter's public listener. For
 * a paid record ("1") it opens the package info screen with the record as a serializable extra,
 * then calls applyPushAnimation on the adapter's context, which must be a CMYActivity. Any other
 * flag value does nothing.
 */
package com.evravex.wireless.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evravex.wireless.activity.CMYActivity;
import com.evravex.wireless.activity.CMYDiscountPackageInfoActivity;
import com.evravex.wireless.model.VipPurchaseRecord;

final class DiscountGoClickListener implements View.OnClickListener {
	final VipPurchaseRecord item;
	final DiscountPackageAdapter adapter;

	DiscountGoClickListener(DiscountPackageAdapter adapter, VipPurchaseRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		if (item.getIsPaid().equals("0")) {
			adapter.listener.onIdSelected(item.getVipBuyId());
		} else if (item.getIsPaid().equals("1")) {
			Intent intent = new Intent(adapter.context,
					CMYDiscountPackageInfoActivity.class);
			Bundle data = new Bundle();
			data.putSerializable("DiscountPackageMineInfo", item);
			intent.putExtras(data);
			adapter.context.startActivity(intent);
			((CMYActivity) adapter.context)
					.applyPushAnimation();
		}
	}
}
