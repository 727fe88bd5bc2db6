/*
 * Binds PlanItem rows to item_plan_detail views, showing each item's name and service time. The
 * adapter starts with an empty list and shows nothing until setItems supplies items.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.service.PlanItem;

import java.util.ArrayList;

/**
 * Planned service items: name and service time.
 */
public final class PlanDetailAdapter extends ItemsAdapter {
	private LayoutInflater inflater;

	public PlanDetailAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlanDetailHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_plan_detail, null);
			holder = new PlanDetailHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.plan_detail_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.plan_detail_time);
			convertView.setTag(holder);
		} else {
			// A recycled row brings its PlanDetailHolder back from the tag.
			holder = (PlanDetailHolder) convertView.getTag();
		}
		PlanItem item = (PlanItem) items.get(position);
		holder.nameText.setText(item.getName());
		// The service time is shown as given, with no formatting here.
		holder.timeText.setText(item.getServiceTime());
		return convertView;
	}
}
