/*
 * Binds a list of CarArchivesOption entries to checkable rows, using a parallel Vector of Boolean
 * flags that marks which rows are selected. getView reuses rows through a HobbyViewHolder stored
 * in each row's tag. It then paints each row as selected or not from the flag at the same
 * position. setSelected swaps in a new flag vector and asks the list to redraw, so items and flags
 * must keep the same length and order.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.model.CarArchivesOption;

import java.util.List;
import java.util.Vector;

public final class HobbiesAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list whose elements are cast to CarArchivesOption; a null list makes the adapter report
	 * zero rows.
	 */
	private List items;
	/**
	 * One Boolean per position, read by index in getView, so it needs at least as many entries as
	 * items.
	 */
	private Vector selected;

	public HobbiesAdapter(Context context, List items,
			Vector selected) {
		this.context = context;
		this.items = items;
		this.selected = selected;
	}

	@Override
	public final int getCount() {
		if (this.items == null)
			return 0;
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		if (this.items == null)
			return null;
		return (CarArchivesOption) this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are just positions, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		HobbyViewHolder holder = null;
		// Only a freshly inflated row runs findViewById; a reused row gets its views back from the
		// tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.hobbies_item, null);
			holder = new HobbyViewHolder();
			holder.idText = (TextView) convertView
					.findViewById(R.id.hobbies_item_id);
			holder.imageView = ((ImageView) convertView
					.findViewById(R.id.hobbies_item_img));
			holder.nameText = ((TextView) convertView
					.findViewById(R.id.hobbies_item_name));
			holder.statusText = ((TextView) convertView
					.findViewById(R.id.hobbies_item_istrueorfalse));
			holder.layoutView = ((RelativeLayout) convertView
					.findViewById(R.id.hobbies_item_layout));
			convertView.setTag(holder);
		} else {
			holder = (HobbyViewHolder) convertView.getTag();
		}
		if (this.items !=  null) {
			CarArchivesOption option = (CarArchivesOption) this.items
					.get(position);
			Resources res = this.context.getResources();
			Bitmap bitmap = null;
			// Selected rows show "1" in the status text, the selected icon, cmy_font_orange name
			// text and the yes background, while the else branch sets the unselected versions, so
			// every field is rewritten on each bind.
			if (((Boolean) this.selected.get(position)).booleanValue()) {
				holder.statusText.setText("1");
				bitmap = BitmapFactory.decodeResource(res,
						R.drawable.img_selected);
				holder.nameText.setTextColor(this.context
						.getResources().getColor(R.color.cmy_font_orange));
				holder.layoutView
						.setBackgroundResource(R.drawable.img_select_yes);
			} else {
				holder.statusText.setText("0");
				bitmap = BitmapFactory.decodeResource(res,
						R.drawable.img_noselected);
				holder.nameText.setTextColor(this.context
						.getResources().getColor(R.color.cmy_font_dark));
				holder.layoutView
						.setBackgroundResource(R.drawable.img_select_no);
			}
			holder.imageView.setImageBitmap(bitmap);
			holder.idText
					.setText(option.getOptId());
			String name = option.getOptName();
			// Names of 8 or more characters keep only their first 7: "ABCDEFGH" shows as
			// "ABCDEFG", while a 7-character name is left whole.
			if (name.length() >= 8)
				name = name.substring(0, 7);
			holder.nameText.setText(name);
		}
		return convertView;
	}

	public final void setSelected(Vector selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}
}
