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
public final class SeriesAdapter extends BaseListAdapter {
	final CMYActivity activity;
	private LayoutInflater inflater;
	private List items;

	public SeriesAdapter(CMYActivity activity, List items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_car_category, null);
			holder = new CategoryHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.category_name);
			convertView.findViewById(R.id.category_letter).setVisibility(View.GONE);
			convertView.findViewById(R.id.category_logo).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}
		BrandInfo series = (BrandInfo) items.get(position);
		holder.nameText.setText(series.getName());
		convertView.setOnClickListener(new SeriesClickListener(this, series));
		return convertView;
	}
}
