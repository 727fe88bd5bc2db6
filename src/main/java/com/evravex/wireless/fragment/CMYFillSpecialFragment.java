/*
 * Overrides both texts before onCreateView uses them and sends the host back to the info step,
 * which closes the cycle of steps.
 */
package com.evravex.wireless.fragment;

import com.evravex.wireless.R;

/**
 * Fill-info form, the last step (special wishes); its
 * button goes back to the first step through the
 * host's FragmentStateCallback.
 */
public class CMYFillSpecialFragment extends CMYFillInfoFragment {

	public CMYFillSpecialFragment() {
		titleText = R.string.cmy_str_fill_special;
		buttonText = R.string.cmy_str_fill_again;
	}

	@Override
	void next(FragmentStateCallback host) {
		host.showInfoStep();
	}
}
