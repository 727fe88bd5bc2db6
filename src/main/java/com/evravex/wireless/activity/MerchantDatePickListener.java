/*
 * Bridges the date picker's result back to the merchant choice screen.
 */
package com.evravex.wireless.activity;

import com.evravex.wireless.pop.OnResultListener;

/**
 * The date picked for the chosen merchant books it; cancel (null) does nothing.
 */
final class MerchantDatePickListener implements OnResultListener {
	final CMYChooseMerchantActivity activity;

	MerchantDatePickListener(CMYChooseMerchantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String date) {
		if (date != null) {
			// The picked string is passed on exactly as the picker returned it.
			activity.book(date);
		}
	}
}
