/*
 * Turns a list of NewActivities into cmy_item_new_activity rows. A newly inflated row stores its
 * four views in a NewActivitiesHolder tag, and recycled rows take that holder back. Every bind
 * rewrites the name, description, formatted insert time and image, so nothing from the previous
 * item remains.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.model.NewActivities;
import com.evravex.wireless.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the new-activities screen: picture, name, description and date of each promotion.
 */
public final class NewActivitiesAdapter extends ItemsAdapter {

	private Context context;

	public NewActivitiesAdapter(Context context, List items) {
		this.context = context;
		// The list is used as passed; setItems replaces it later.
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewActivitiesHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cmy_item_new_activity, null);
			holder = new NewActivitiesHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.new_activity_img);
			holder.name = (TextView) convertView.findViewById(R.id.new_activity_name);
			holder.desc = (TextView) convertView.findViewById(R.id.new_activity_desc);
			holder.time = (TextView) convertView.findViewById(R.id.new_activity_time);
			convertView.setTag(holder);
		} else {
			holder = (NewActivitiesHolder) convertView.getTag();
		}

		NewActivities item = (NewActivities) items.get(position);
		holder.name.setText(item.getActivityName());
		holder.desc.setText(item.getActivityDesc());
		holder.time.setText(DateUtil.formatDate(item.getInstime()));
		// Uses the ImageLoader singleton with its default options, targeting the row's current
		// ImageView so the picture follows the item now bound.
		ImageLoader.getInstance().displayImage(item.getImg(), holder.image);
		return convertView;
	}
}
