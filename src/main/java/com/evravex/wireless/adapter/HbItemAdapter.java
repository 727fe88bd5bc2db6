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

/**
 * Lists bonus items. Row 0 shows only its name; every other row shows name and price through a
 * format string.
 */
public final class HbItemAdapter extends BaseListAdapter {

	private Context context;

	private List items;

	/**
	 * Holds one Boolean per item at the same index. A row shows its check mark only when its entry
	 * is true.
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
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		HbItemHolder vh = null;

		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.hb_item, null);

			vh = new HbItemHolder();

			vh.layout = (RelativeLayout) arg1
					.findViewById(R.id.relatielayout_hb);
			vh.text = (TextView) arg1.findViewById(R.id.hb_text);

			vh.selectImage = (ImageView) arg1.findViewById(R.id.img_hb_select);

			arg1.setTag(vh);
		} else {
			vh = (HbItemHolder) arg1.getTag();
		}
		BonusItem data = (BonusItem) items.get(arg0);
		// Position 0 is shown by name alone, without a price and without the light font colour.
		if (arg0 == 0) {
			vh.text.setText(data.getName());
		} else {
			vh.text.setText(String.format(context.getResources().getString(
					R.string.cmy_str_hb_item), data.getName(), data.getPrice()));
			vh.text.setTextColor(context.getResources().getColor(R.color.cmy_font_light));
		}

		// Unboxing throws if the entry is null, and get throws if the vector is shorter than the
		// item list.
		if ((Boolean) selected.get(arg0)) {
			vh.selectImage.setVisibility(View.VISIBLE);
		} else {
			vh.selectImage.setVisibility(View.GONE);
		}
		return arg1;
	}

	/**
	 * Replaces the whole selection vector and redraws every row.
	 */
	public final void setSelected(Vector selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

}
