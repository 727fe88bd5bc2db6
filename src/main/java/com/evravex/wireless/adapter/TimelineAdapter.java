/*
 * Shows IndexedItem entries as rows of a timeline. Each row's marker and colors depend on the
 * item's status, where 3 is highlighted in orange with an update label. The car image marks the
 * row at selectedPosition. displayMode decides which of two text views holds the distance and
 * which holds the year-month date. updateItems replaces the list and the selected index together
 * and then refreshes. A null list is allowed: the count is 0, getItem returns null, and getView
 * returns the row without binding it.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.service.IndexedItem;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.util.TextFormatUtils;

import java.util.List;

public final class TimelineAdapter extends BaseAdapter {
	private Context context;
	private List items;
	/**
	 * Index of the row that shows the car image. It defaults to 0, so the first row is marked
	 * until updateItems sets another index.
	 */
	int selectedPosition = 0;
	/**
	 * Mode 1 puts the distance in timeText and the date in mileText, hiding each one when its
	 * value is "0". Any other mode swaps the two views and leaves their visibility as it is.
	 */
	private int displayMode;

	public TimelineAdapter(Context context, List items, int mode) {
		this.context = context;
		this.items = items;
		this.displayMode = mode;
	}

	public final void updateItems(List items, int selectedPosition) {
		this.items = items;
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return items == null ? null : (IndexedItem) items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Resources.getColor(int) is deprecated, so the warning is suppressed here.
	 */
	@SuppressWarnings("deprecation")
	private int getResColor(int colorRes) {
		return context.getResources().getColor(colorRes);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		TimelineViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_time_item, null);
			holder = new TimelineViewHolder();
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.mileText = (TextView) convertView.findViewById(R.id.tv_mile);
			holder.updateText = (TextView) convertView
					.findViewById(R.id.tv_showupdate);
			holder.carImage = (ImageView) convertView
					.findViewById(R.id.img_car);
			holder.topImage = (ImageView) convertView
					.findViewById(R.id.img_top);
			convertView.setTag(holder);
		} else {
			holder = (TimelineViewHolder) convertView.getTag();
		}
		if (items != null) {
			IndexedItem item = (IndexedItem) items.get(position);
			if (item.getStatus() == 3) {
				holder.timeText.setTextColor(getResColor(R.color.cmy_font_orange));
				holder.topImage.setImageResource(R.drawable.img_point_orange);
				holder.updateText.setVisibility(View.VISIBLE);
			} else {
				holder.timeText.setTextColor(getResColor(R.color.cmy_font_dark));
				holder.topImage.setImageResource(R.drawable.img_bubble_green);
				holder.updateText.setVisibility(View.INVISIBLE);
				holder.contentText.setTextColor(getResColor(R.color.cmy_font_tip));
			}
			if (displayMode == 1) {
				// A distance of "0" hides the time view in this mode, but its text is still set.
				// Any other value shows it again, as a recycled row may have hidden it.
				if (item.getDistance().equals("0"))
					holder.timeText.setVisibility(View.GONE);
				else
					holder.timeText.setVisibility(View.VISIBLE);
				holder.timeText.setText(TextFormatUtils
						.formatDistanceKm(item.getDistance()));
				if (item.getDate().equals("0"))
					holder.mileText.setVisibility(View.GONE);
				else
					holder.mileText.setVisibility(View.VISIBLE);
				// The raw date passes through DateUtil.formatDate first, and that result is then
				// cut down to year and month.
				holder.mileText.setText(TextFormatUtils.yearMonth(DateUtil
						.formatDate(item.getDate())));

			} else {
				// In this mode neither view's visibility is set, so a view hidden by mode 1 stays
				// hidden. This can only happen if the display mode changes during the adapter's
				// lifetime.
				holder.mileText.setText(TextFormatUtils
						.formatDistanceKm(item.getDistance()));
				holder.timeText.setText(TextFormatUtils.yearMonth(DateUtil
						.formatDate(item.getDate())));
			}
			holder.contentText.setText(item.getContent());
			// Only the row whose index equals selectedPosition shows the car. For example, with
			// selectedPosition 2, rows 0, 1 and 3 get INVISIBLE, which keeps their layout space so
			// the rows line up.
			if (selectedPosition == position) {
				holder.carImage.setVisibility(View.VISIBLE);
			} else {
				holder.carImage.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
}
