/*
 * Renders a list of city groups, one item_city_section row per group, with sectionNames holding
 * the title at the same index. Each bind builds a new CityAdapter for that group's list and gives
 * it the current CitySelectionListener plus a mode chosen by position. The new adapter is then set
 * on the row's inner ListView.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evravex.wireless.R;

import java.util.List;

/**
 * One row per section of the city list: the section name over that section's cities, which a
 * CityAdapter lists. Section 0 (located city) shows its names in blue, section 1 (hot cities) in
 * the tip colour. The side bar finds a letter's section through getPositionForSection.
 */
public final class CityListAdapter extends ItemsAdapter implements SectionIndexer {
	private List sectionNames;
	private Context context;
	private LayoutInflater inflater;
	private CitySelectionListener selectCityListener;

	public CityListAdapter(Context context, List groups, List sectionNames) {
		this.context = context;
		this.items = groups;
		this.sectionNames = sectionNames;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CitySectionHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city_section, null);
			holder = new CitySectionHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.city_section_title);
			holder.cityList = (ListView) convertView
					.findViewById(R.id.city_section_list);
			convertView.setTag(holder);
		} else {
			holder = (CitySectionHolder) convertView.getTag();
		}
		holder.titleText.setText((String) sectionNames.get(position));
		// Position 0 gets mode 1, position 1 gets mode 3, and every later section gets mode 0.
		int mode = position == 0 ? 1 : (position == 1 ? 3 : 0);
		CityAdapter adapter = new CityAdapter(context, (List) items.get(position), mode);
		adapter.setCityListener(selectCityListener);
		holder.cityList.setAdapter(adapter);
		return convertView;
	}

	/**
	 * Told when a city of any section has been chosen and saved.
	 */
	public final void setSelectCityListener(CitySelectionListener listener) {
		this.selectCityListener = listener;
		// Redraws so that visible rows rebuild their CityAdapters with the new listener; rows
		// bound earlier would otherwise keep the old one.
		notifyDataSetChanged();
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * The section named by the given letter, or -1.
	 */
	@Override
	public int getPositionForSection(int section) {
		// An exact, case-sensitive match of the one-character string, so only sections titled by a
		// single letter such as B can be found.
		return sectionNames.indexOf(String.valueOf((char) section));
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
}
