/*
 * Middle form step: it keeps the first step's layout and button text, changes only the title, and
 * moves forward to the special step.
 */
package com.evravex.wireless.fragment;

import com.evravex.wireless.R;

/**
 * Fill-info form, the second step (what needs doing);
 * next shows the special step through the
 * host's FragmentStateCallback.
 */
public class CMYFillDetailFragment extends CMYFillInfoFragment {

	public CMYFillDetailFragment() {
		titleText = R.string.cmy_str_fill_detail;
	}

	@Override
	void next(FragmentStateCallback host) {
		host.showSpecialStep();
	}
}
