/*
 * Main-thread handler that receives the raw pay-SDK result string, parses it through Result's
 * static state and reacts to the status.
 */
package com.evravex.wireless.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evravex.alipay.Result;
import com.evravex.wireless.R;

/**
 * Result of a package bought through the pay SDK. A paid status goes on like a balance payment;
 * a user cancel leaves the pay screen open; any other status shows the failure.
 */
final class AlipayResultHandler extends Handler {
	final CMYDiscountPayActivity activity;

	AlipayResultHandler(CMYDiscountPayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only what 1, the value AlipayPayTask sends, is handled.
		if (msg.what != 1) {
			return;
		}
		// Result holds static shared state, so the raw string must be set before parse() runs and
		// before the status is read.
		Result.rawResult = (String) msg.obj;
		Result.parse();
		String payStatus = Result.getStatus();
		// With no status, nothing is shown and the pay screen stays open.
		if (TextUtils.isEmpty(payStatus)) {
			return;
		}
		if (payStatus.equals(Result.SUCCESS)) {
			activity.showToast(activity.getResString(R.string.cmy_str_mine_setsuccess));
			// On success the package screen opens and this pay screen closes, so back does not
			// return to it.
			activity.startActivityOf(CMYDiscountPackageActivity.class);
			activity.finish();
		} else if (!payStatus.equals(Result.CANCELLED)) {
			activity.showToast(activity.getResString(R.string.cmy_str_pay_fail));
		}
	}
}
