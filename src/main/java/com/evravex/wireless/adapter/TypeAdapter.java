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
 * The model years of the chosen series. A tap completes the current car and opens the add-car
 * form.
 */
public final class TypeAdapter extends BaseListAdapter {
	final CMYActivity activity;
	private LayoutInflater inflater;
	private List items;

	public TypeAdapter(CMYActivity activity, List items) {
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
		BrandInfo type = (BrandInfo) items.get(position);
		holder.nameText.setText(type.getName());
		convertView.setOnClickListener(new TypeClickListener(this, type));
		return convertView;
	}
}
