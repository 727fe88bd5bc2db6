/*
 * Dispatches the coupon screen's clicks by view id, and ignores ids other than the four below. It
 * holds no state of its own and works only through the activity's fields.
 */
package com.evravex.wireless.activity;

import android.view.View;

import com.evravex.wireless.R;
import com.evravex.wireless.pop.CMYCouponDialog;

/**
 * Clicks of the coupon screen: the two tabs move the pager, "shake" opens the shake screen and
 * "exchange" opens the code input dialog, whose code comes back through onMessage.
 */
final class CouponClickListener implements View.OnClickListener {
	final CMYCouponActivity activity;

	CouponClickListener(CMYCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_current:
			// Tab order: current is page 0 and history is page 1.
			activity.couponViewPager.setCurrentItem(0);
			break;
		case R.id.text_history:
			activity.couponViewPager.setCurrentItem(1);
			break;
		case R.id.layout_mfshake:
			activity.startActivityOf(CMYCouponShakeActivity.class);
			break;
		case R.id.layout_dh:
			// Reset on every open, so each exchange attempt starts from state 0.
			activity.resultState = 0;
			activity.dialog = new CMYCouponDialog(activity,
					activity.getResString(R.string.cmy_str_exchange_hint),
					activity.getResString(R.string.cmy_str_exchange_title),
					activity.getResString(R.string.cmy_str_determine), true, true);
			activity.dialog.show();
			// A fresh dialog is made on each click, and the callback is attached after show.
			activity.dialog.setCallback(activity);
			break;
		}
	}
}
