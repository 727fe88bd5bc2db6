/*
 * Opens a voucher screen when a coupon row is tapped and passes the voucher id as the voucher_id
 * extra. Statuses "2" and "3" do nothing. Otherwise, a voucher whose verify code and supplier id
 * are both null or empty opens CMYCouponNotUsingActivity, and one with either value present opens
 * CMYCouponCodeActivity. Both paths then apply the same slide animation, which requires the
 * adapter's context to be an Activity.
 */
package com.evravex.wireless.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYCouponCodeActivity;
import com.evravex.wireless.activity.CMYCouponNotUsingActivity;
import com.evravex.wireless.model.Voucher;

final class CouponClickListener implements View.OnClickListener {
	final Voucher voucher;
	final CouponAdapter owner;

	CouponClickListener(final CouponAdapter adapter,final Voucher voucher) {
		super();
		this.owner = adapter;
		this.voucher = voucher;
	}

	@Override
    public void onClick(final View v) {
		if ((!this.voucher.getVoucherStatus().equals("2"))
				&& (!this.voucher.getVoucherStatus().equals("3"))) {
			if (TextUtils.isEmpty(this.voucher.getVerifyCode()) 
			        && TextUtils.isEmpty(this.voucher.getSupplierId())) {
				Intent intent = new Intent(this.owner.context,CMYCouponNotUsingActivity.class);
				intent.putExtra("voucher_id",this.voucher.getVoucherId());
				this.owner.context.startActivity(intent);
				((Activity) this.owner.context).overridePendingTransition(R.anim.push_activity_right_in, R.anim.push_activity_left_in);
			} else {
				Intent intent = new Intent(this.owner.context,CMYCouponCodeActivity.class);
				intent.putExtra("voucher_id",this.voucher.getVoucherId());
				this.owner.context.startActivity(intent);
				((Activity) this.owner.context).overridePendingTransition(R.anim.push_activity_right_in, R.anim.push_activity_left_in);
			}
		}
	}
}
