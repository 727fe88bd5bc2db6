/*
 * Keeps the raw picked time in pickerTime and shows the DateUtil.formatTime form on timeButton.
 * The stored value and the shown text are therefore two different strings.
 */
package com.evravex.wireless.activity;

import com.evravex.wireless.pop.OnResultListener;
import com.evravex.wireless.util.DateUtil;

final class ReceptionInfoPickListener implements OnResultListener {
	final CMYReceptionInfoNotPayActivity activity;

	ReceptionInfoPickListener(CMYReceptionInfoNotPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String time) {
		activity.pickerTime = time;
		String pickerTime = DateUtil.formatTime(time);
		activity.timeButton.setText(pickerTime);
	}
}
