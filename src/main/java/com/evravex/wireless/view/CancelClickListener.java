/*
 * Closes the gender dialog held in GenderDialog's static field, with no callback.
 */
package com.evravex.wireless.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	CancelClickListener() {
	}

	@Override
	public final void onClick(View v) {

		GenderDialog.dialog.cancel();

	}

}
