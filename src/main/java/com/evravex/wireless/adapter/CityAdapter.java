/*
 * Lists Address entries by name and hands each row's tap to a CityClickListener, which reads this
 * adapter's context and cityListener. The display mode picks the text colour: mode 1 paints names
 * blue and mode 3 uses the tip colour. Any other mode sets no colour, so a recycled row keeps
 * whatever colour it last had.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.common.model.Address;
import com.evravex.wireless.R;

import java.util.List;

public final class CityAdapter extends BaseListAdapter {
	private List               cities;
	private int                displayMode;    // 1 blue font  3 tip font
	Context 			       context;
	public CitySelectionListener cityListener;

	public CityAdapter(Context context,final List cities, int mode) {
		super();
		this.context = context;
		this.cities = cities;
		this.displayMode = mode;
	}

	/**
	 * Accepts a null list, in which case getCount reports zero and getItem returns null.
	 */
	public void setCities(final List cities, int mode) {
		this.cities = cities;
		this.notifyDataSetChanged();
		this.displayMode = mode;
	}

	@Override
    public int getCount() {
		return this.cities == null ? 0 : this.cities.size();
	}

	@Override
    public Object getItem(final int position) {
		return this.cities == null ? null : (Address) this.cities.get(position);
	}

	@Override
    public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final CityViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.city_item, null);
			holder = new CityViewHolder();
			holder.nameText = (TextView) v.findViewById(R.id.city_name);
			holder.selectLayout = (LinearLayout) v.findViewById(R.id.city_select_layout);
			v.setTag(holder);
		} else {
			holder = (CityViewHolder) v.getTag();
		}

		final Address city = (Address) this.cities.get(position);
		holder.nameText.setText(city.getName());
		if (this.displayMode == 1) {
			holder.nameText.setTextColor(this.context.getResources().getColor(R.color.cmy_blue));
		}
		else if(this.displayMode == 3){
			holder.nameText.setTextColor(this.context.getResources().getColor(R.color.cmy_font_tip));
		}
		holder.selectLayout.setOnClickListener(new CityClickListener(this, city));
		return v;
	}
	
	/**
	 * Must be called before any row can be tapped, because CityClickListener calls cityListener
	 * without a null check.
	 */
	public void setCityListener(CitySelectionListener listener){
		this.cityListener = listener;
	}
}
