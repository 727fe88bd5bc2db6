/*
 * Takes a picked time and does nothing with it, so a pick through this listener leaves the
 * activity unchanged.
 */
package com.evravex.wireless.activity;

import com.evravex.wireless.pop.OnResultListener;

final class ReceptionInfoEmptyListener implements OnResultListener {
	final CMYReceptionInfoNotPayActivity activity;

	ReceptionInfoEmptyListener(CMYReceptionInfoNotPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String time) {
	}
}
