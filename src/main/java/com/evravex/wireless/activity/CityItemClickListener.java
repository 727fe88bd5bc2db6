/*
 * Ends the location screen with a city choice. The choice is stored in the app-wide preference
 * store, not returned in an activity result.
 */
package com.evravex.wireless.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;

/**
 * Saves the tapped district name as the chosen city (pref select_city), says so, and closes the
 * screen.
 */
final class CityItemClickListener implements AdapterView.OnItemClickListener {
	final CMYLocationActivity activity;

	CityItemClickListener(CMYLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes cityNames, so that list must follow the same order as the list
		// rows.
		String name = (String) activity.cityNames.get(position);
		CMYApplication.getInstance().getPrefStore()
				.putString("select_city", name);
		CMYLocationActivity.showToastRes(R.string.cmy_str_select_city_su);
		activity.finish();
	}
}
