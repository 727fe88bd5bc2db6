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

/**
 * Lists hobby options beside a parallel Vector of Boolean flags. Position i of items is read with
 * position i of selected, so selected must hold at least as many entries as items.
 */
public final class HobbiesAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private Vector selected;

	public HobbiesAdapter(Context paramContext, List paramList,
			Vector paramVector) {
		this.context = paramContext;
		this.items = paramList;
		this.selected = paramVector;
	}

	@Override
	public final int getCount() {
		// A null list shows as an empty grid rather than failing.
		if (this.items == null)
			return 0;
		return this.items.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		if (this.items == null)
			return null;
		return (CarArchivesOption) this.items.get(paramInt);
	}

	/**
	 * The position doubles as the id, so ids change whenever the list changes.
	 */
	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * Rows are inflated once and their child views cached in the view tag, so a recycled row
	 * reuses its holder instead of looking its views up again.
	 */
	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		HobbyViewHolder localHobbyViewHolder = null;
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.hobbies_item, null);
			localHobbyViewHolder = new HobbyViewHolder();
			localHobbyViewHolder.idText = (TextView) paramView
					.findViewById(R.id.hobbies_item_id);
			localHobbyViewHolder.imageView = ((ImageView) paramView
					.findViewById(R.id.hobbies_item_img));
			localHobbyViewHolder.nameText = ((TextView) paramView
					.findViewById(R.id.hobbies_item_name));
			localHobbyViewHolder.statusText = ((TextView) paramView
					.findViewById(R.id.hobbies_item_istrueorfalse));
			localHobbyViewHolder.layoutView = ((RelativeLayout) paramView
					.findViewById(R.id.hobbies_item_layout));
			paramView.setTag(localHobbyViewHolder);
		} else {
			localHobbyViewHolder = (HobbyViewHolder) paramView.getTag();
		}
		// With a null list, the row is returned without binding.
		if (this.items !=  null) {
			CarArchivesOption localCMYCarArchivesOption = (CarArchivesOption) this.items
					.get(paramInt);
			Resources localResources = this.context.getResources();
			Bitmap localBitmap = null;
			// statusText mirrors the flag as "1" or "0", alongside the image, text colour and
			// background.
			if (((Boolean) this.selected.get(paramInt)).booleanValue()) {
				localHobbyViewHolder.statusText.setText("1");
				localBitmap = BitmapFactory.decodeResource(localResources,
						R.drawable.img_selected);
				localHobbyViewHolder.nameText.setTextColor(this.context
						.getResources().getColor(R.color.cmy_font_orange));
				localHobbyViewHolder.layoutView
						.setBackgroundResource(R.drawable.img_select_yes);
			} else {
				localHobbyViewHolder.statusText.setText("0");
				localBitmap = BitmapFactory.decodeResource(localResources,
						R.drawable.img_noselected);
				localHobbyViewHolder.nameText.setTextColor(this.context
						.getResources().getColor(R.color.cmy_font_dark));
				localHobbyViewHolder.layoutView
						.setBackgroundResource(R.drawable.img_select_no);
			}
			localHobbyViewHolder.imageView.setImageBitmap(localBitmap);
			localHobbyViewHolder.idText
					.setText(localCMYCarArchivesOption.getOptId());
			String str = localCMYCarArchivesOption.getOptName();
			// Names of 8 or more characters are cut to their first 7. A 10-character name shows 7
			// characters; a 7-character name stays whole.
			if (str.length() >= 8)
				str = str.substring(0, 7);
			localHobbyViewHolder.nameText.setText(str);
		}
		return paramView;
	}

	/**
	 * Replaces the flag Vector and redraws. The new Vector must still line up with items.
	 */
	public final void setSelected(Vector paramVector) {
		this.selected = paramVector;
		notifyDataSetChanged();
	}
}
