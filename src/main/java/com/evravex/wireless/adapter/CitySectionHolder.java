/*
 * cityList receives a fresh CityAdapter on every bind in CityListAdapter.getView.
 */
package com.evravex.wireless.adapter;

import android.widget.ListView;
import android.widget.TextView;

/**
 * Views of one item_city_section row, stored as that row's tag.
 */
public final class CitySectionHolder {

	public TextView titleText;

	public ListView cityList;
}
