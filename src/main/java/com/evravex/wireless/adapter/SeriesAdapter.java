/*
 * Lists BrandInfo rows, standing for series, in item_car_category views with only the name
 * visible. Each bind writes the name and asks clickListener for the row's tap action, so a
 * subclass can change the action without changing how rows are bound.
 */
package com.evravex.wireless.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYActivity;
import com.evravex.wireless.model.BrandInfo;

import java.util.List;

/**
 * The series of the chosen brand. A tap sets the current car's series and opens its model years.
 */
public class SeriesAdapter extends ItemsAdapter {
	final CMYActivity activity;
	private LayoutInflater inflater;

	public SeriesAdapter(CMYActivity activity, List items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_car_category, null);
			holder = new CategoryHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.category_name);
			// Letter and logo are hidden once, at inflate time; recycled rows keep that state, and
			// the holder keeps only nameText.
			convertView.findViewById(R.id.category_letter).setVisibility(View.GONE);
			convertView.findViewById(R.id.category_logo).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}
		BrandInfo row = (BrandInfo) items.get(position);
		holder.nameText.setText(row.getName());
		convertView.setOnClickListener(clickListener(row));
		return convertView;
	}

	/** What a tap on the row does. */
	View.OnClickListener clickListener(BrandInfo series) {
		// The default tap action; package-private so a subclass in this package can override it.
		return new SeriesClickListener(this, series);
	}
}
