package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.service.PlanItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Planned service items: name and service time.
 */
public final class PlanDetailAdapter extends BaseListAdapter {
	private LayoutInflater inflater;
	private List items;

	public PlanDetailAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList();
	}

	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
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
		PlanDetailHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_plan_detail, null);
			holder = new PlanDetailHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.plan_detail_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.plan_detail_time);
			convertView.setTag(holder);
		} else {
			holder = (PlanDetailHolder) convertView.getTag();
		}
		PlanItem item = (PlanItem) items.get(position);
		holder.nameText.setText(item.getName());
		holder.timeText.setText(item.getServiceTime());
		return convertView;
	}
}
