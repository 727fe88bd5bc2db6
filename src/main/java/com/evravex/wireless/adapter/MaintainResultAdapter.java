/*
 * Lists maintenance results. Each result's level chooses its icon and suggestion text. Only level
 * 3 rows become clickable: they get a MaintainClickListener, which reads this adapter's
 * package-visible context and driverType to start the next screen. setItems replaces the list and
 * refreshes it.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.service.MaintainResult;

import java.util.ArrayList;
import java.util.List;

public final class MaintainResultAdapter extends BaseListAdapter {

	/**
	 * Package-visible for MaintainClickListener, which casts it to Activity and CMYActivity. It
	 * must therefore be such an activity whenever level 3 rows can be clicked.
	 */
	Context context;

	private LayoutInflater inflater;

	private List items;

	/**
	 * Fixed at construction and sent as the key_driverType extra when a level 3 row opens the plan
	 * screen.
	 */
	int driverType;

	public MaintainResultAdapter(Context context, int driverType) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		items = new ArrayList();
		this.driverType = driverType;
	}

	/**
	 * The new list must be non-null and hold MaintainResult objects.
	 */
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

	/**
	 * Looks up a string resource through the context; used for the three suggestion texts.
	 */
	private String getResString(int resId) {
		return context.getResources().getString(resId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MaintainResultHolder vh = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_maintain_result, null);

			vh = new MaintainResultHolder();

			vh.logo = (ImageView) convertView.findViewById(R.id.maintain_logo);
			vh.title = (TextView) convertView.findViewById(R.id.maintain_title);
			vh.tip = (TextView) convertView.findViewById(R.id.maintain_tip);
			vh.layout = (RelativeLayout) convertView.findViewById(R.id.maintain_layout);
			convertView.setTag(vh);
		} else {
			vh = (MaintainResultHolder) convertView.getTag();
		}

		// Fails with a cast error if an entry is not a MaintainResult.
		MaintainResult data = (MaintainResult) items.get(position);

		// Icon numbering runs opposite to level: level 1 uses lv3 and level 3 uses lv1. Levels
		// outside 1 to 3 set neither icon nor tip. The red tip and the click action of a recycled
		// level 3 row are cleared first; the title's colour is the row's plain text colour.
		vh.tip.setTextColor(vh.title.getTextColors());
		vh.layout.setOnClickListener(null);
		vh.layout.setClickable(false);
		switch (data.getLevel()) {
		case 1:
			vh.logo.setImageResource(R.drawable.img_result_lv3);
			vh.tip.setText(getResString(R.string.cmy_str_suggestions_maintain));
			break;
		case 2:
			vh.logo.setImageResource(R.drawable.img_result_lv2);
			vh.tip.setText(getResString(R.string.cmy_str_suggestions_check));
			break;
		case 3:
			vh.logo.setImageResource(R.drawable.img_result_lv1);
			vh.tip.setText(getResString(R.string.cmy_str_suggestions_replace));
			vh.tip.setTextColor(context.getResources().getColor(R.color.cmy_font_red));
			vh.layout.setOnClickListener(new MaintainClickListener(this));
			break;
		}
		// The title is set for every level, including levels with no icon or tip.
		vh.title.setText(data.getTitle());
		return convertView;
	}

}
