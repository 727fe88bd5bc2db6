/*
 * Opens the payment screen for one discount package record, passing it as a serializable extra
 * under the same key the other row listeners use. It then plays the push animation on the
 * adapter's context, cast to CMYActivity. It does not check the paid flag; the adapter attaches it
 * only to rows whose flag is "0".
 */
package com.evravex.wireless.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evravex.wireless.activity.CMYActivity;
import com.evravex.wireless.activity.CMYDiscountPayActivity;
import com.evravex.wireless.model.VipPurchaseRecord;

final class DiscountPayClickListener implements View.OnClickListener {
	final VipPurchaseRecord item;
	final DiscountPackageAdapter adapter;

	DiscountPayClickListener(DiscountPackageAdapter adapter,
			VipPurchaseRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				CMYDiscountPayActivity.class);
		Bundle data = new Bundle();
		data.putSerializable("DiscountPackageMineInfo", item);
		intent.putExtras(data);
		adapter.context.startActivity(intent);
		((CMYActivity) adapter.context)
				.applyPushAnimation();
	}
}
