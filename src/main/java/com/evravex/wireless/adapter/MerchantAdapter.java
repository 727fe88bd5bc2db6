/*
 * Lists merchants with name, rating, distance, address and a choose button. The distance comes
 * from the listener's calculateDistance, so setListener must run before any merchant with
 * coordinates is bound. A choose click goes through MerchantClickListener, which stores the
 * supplier id in selectedIndex and notifies the listener. hideChoose, fixed at construction, hides
 * the choose area on every row.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.service.Merchant;
import com.evravex.wireless.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @说明 商户适配器
 * 
 */
public final class MerchantAdapter extends BaseListAdapter {

	private Context context;

	private List items;

	private LayoutInflater inflater;

	MerchantListener listener;

	/**
	 * Holds the supplier id of the last chosen merchant, not a list position. It is 0 until a
	 * choose button is clicked.
	 */
	int selectedIndex;

	/**
	 * Set only in the constructor, so every row of one adapter hides or shows the choose area the
	 * same way.
	 */
	private boolean hideChoose;

	public MerchantAdapter(Context context, boolean hideChoose) {
		this.context = context;
		this.hideChoose = hideChoose;
		inflater = LayoutInflater.from(this.context);
		items = new ArrayList();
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

		MerchantHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_merchant, null);

			vh = new MerchantHolder();

			vh.name = (TextView) convertView.findViewById(R.id.merchant_name);
			vh.rating = (RatingBar) convertView.findViewById(R.id.merchant_rb);
			vh.distance = (TextView) convertView.findViewById(R.id.merchant_distant);
			vh.address = (TextView) convertView.findViewById(R.id.merchant_addr);
			vh.chooseButton = (Button) convertView.findViewById(R.id.merchant_choose);
			vh.chooseLayout = (LinearLayout) convertView.findViewById(R.id.merchant_choose_layout);
			vh.showText = (TextView) convertView.findViewById(R.id.tv_show);
			convertView.setTag(vh);
		} else {
			vh = (MerchantHolder) convertView.getTag();
		}

		Merchant data = (Merchant) items.get(position);
		vh.showText.setVisibility(View.VISIBLE);
		vh.name.setText(data.getSupplierName());
		vh.rating.setRating(data.getTotalScore());

		// A location of (0, 0) counts as unknown and shows the unknown text without calling the
		// listener.
		if (data.getLocationX() == 0 && data.getLocationY() == 0) {
			vh.distance.setText(context.getResources().getString(
					R.string.cmy_str_noknow));
		} else {
			// X is passed as the first argument and Y as the second.
			double distance = listener.calculateDistance(data.getLocationX(),
					data.getLocationY());

			String distanceText = String.valueOf(distance);

			// Results below 1000 use the metre unit, others are divided by 1000 and use the
			// kilometre unit. For example, 850 is formatted as 850 with the metre unit, and 2500
			// as 2.5 with the kilometre unit.
			if (distance < 1000) {
				// 米
				distanceText = NetworkUtils.formatDistance(distance)
						+ context.getResources().getString(R.string.cmy_str_mi);
			} else {
				// 千米
				distanceText = NetworkUtils.formatDistance(distance / 1000) 
						+ context.getResources().getString(R.string.cmy_str_qianmi);
			}
			vh.distance.setText(distanceText);
		}

		vh.address.setText(data.getAddr());

		if (hideChoose) {
			vh.chooseLayout.setVisibility(View.GONE);
		} 
		vh.chooseButton.setText(R.string.cmy_str_choose_merchant);
		// A new listener on every bind keeps the button tied to this row's merchant after
		// recycling.
		vh.chooseButton.setOnClickListener(new MerchantClickListener(this, data));
		
		return convertView;
	}

	public final void setListener(MerchantListener listener) {
		this.listener = listener;
	}

}
