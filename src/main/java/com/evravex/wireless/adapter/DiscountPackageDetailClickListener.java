/*
 * Handles a click on a whole discount package row. An unpaid record ("0") opens the buy info
 * screen, and a paid record ("1") opens the package info screen. Both pass the record in a Bundle
 * under the same key and then call applyPushAnimation on the adapter's context, which must be a
 * CMYActivity for the cast to work. Any other flag value does nothing.
 */
package com.evravex.wireless.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evravex.wireless.activity.CMYActivity;
import com.evravex.wireless.activity.CMYDiscountInfoForBuyActivity;
import com.evravex.wireless.activity.CMYDiscountPackageInfoActivity;
import com.evravex.wireless.model.VipPurchaseRecord;

final class DiscountPackageDetailClickListener implements View.OnClickListener {
	final DiscountPackageAdapter adapter;
	final VipPurchaseRecord item;

	DiscountPackageDetailClickListener(DiscountPackageAdapter adapter,
			VipPurchaseRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		if (item.getIsPaid().equals("0")) {
			Intent intent = new Intent(adapter.context,
					CMYDiscountInfoForBuyActivity.class);
			Bundle data = new Bundle();
			data.putSerializable("DiscountPackageMineInfo", item);
			intent.putExtras(data);
			adapter.context.startActivity(intent);
			((CMYActivity) adapter.context)
					.applyPushAnimation();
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
