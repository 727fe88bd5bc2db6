/*
 * Forwards the position of the tapped hongbao row to the activity's choose, which does the rest.
 */
package com.evravex.wireless.activity;

import android.view.View;
import android.widget.AdapterView;

final class HongbaoItemClickListener implements AdapterView.OnItemClickListener {
	final CMYHongbaoActivity activity;

	HongbaoItemClickListener(CMYHongbaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.choose(position);
	}
}
