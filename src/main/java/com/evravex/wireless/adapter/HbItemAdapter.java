/*
 * Shows bonus items, each with a check mark taken from a parallel Vector of Boolean flags that the
 * caller supplies. Row 0 shows only the item name. Later rows show name and price through a format
 * string, in the light font colour. setSelected replaces the flags and refreshes the list. The
 * adapter never changes the flags itself.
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
import com.evravex.wireless.model.BonusItem;

import java.util.List;
import java.util.Vector;

public final class HbItemAdapter extends BaseListAdapter {

	private Context context;

	private List items;

	/**
	 * Parallel to items: entry i is the flag for item i. It must be at least as long as items, and
	 * every entry must be a non-null Boolean, because getView unboxes it.
	 */
	private Vector selected;

	private LayoutInflater inflater;

	public HbItemAdapter(Context context, List items, Vector selected) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		this.selected = selected;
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
		HbItemHolder vh = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hb_item, null);

			vh = new HbItemHolder();

			vh.layout = (RelativeLayout) convertView
					.findViewById(R.id.relatielayout_hb);
			vh.text = (TextView) convertView.findViewById(R.id.hb_text);

			vh.selectImage = (ImageView) convertView.findViewById(R.id.img_hb_select);

			convertView.setTag(vh);
		} else {
			vh = (HbItemHolder) convertView.getTag();
		}
		BonusItem data = (BonusItem) items.get(position);
		// The first item shows its bare name, and its text colour is not changed here.
		if (position == 0) {
			vh.text.setText(data.getName());
		} else {
			// The format string receives the name first and then the price.
			vh.text.setText(String.format(context.getResources().getString(
					R.string.cmy_str_hb_item), data.getName(), data.getPrice()));
			vh.text.setTextColor(context.getResources().getColor(R.color.cmy_font_light));
		}

		if ((Boolean) selected.get(position)) {
			vh.selectImage.setVisibility(View.VISIBLE);
		} else {
			vh.selectImage.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final void setSelected(Vector selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

}
