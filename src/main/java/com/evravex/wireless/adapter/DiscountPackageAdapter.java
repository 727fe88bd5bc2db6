/*
 * Binds VipPurchaseRecord items to discountpackage_item rows, caching each row's views in a
 * DiscountPackageViewHolder tag. Each row is laid out by its paid flag. Paid rows ("1") show the
 * remaining count, end date, a cycle summary or setup text, and a detail button. All other rows
 * show the end date, a cycle summary or unlimited text, and delete and pay buttons. Clicks go to
 * three listener classes, each holding this adapter and the row's record; they read the
 * package-private context and the public listener, so setListener must be called before the go
 * button of an unpaid row is clicked.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.wireless.R;
import com.evravex.wireless.model.VipPurchaseRecord;
import com.evravex.wireless.util.DateUtil;

import java.util.List;

public final class DiscountPackageAdapter extends BaseAdapter {
	public DiscountActionListener listener;
	LayoutInflater inflater;
	/**
	 * Held by reference and read by getCount and getView, so it must not be null once the list
	 * view starts asking for rows.
	 */
	List items;
	Context context;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public DiscountPackageAdapter(Context context, List items,
			ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	public final void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns the boxed position, not the record. Code that needs the record must index items
	 * itself.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	private String getResString(int resId) {
		return context.getResources().getString(resId);
	}

	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		DiscountPackageViewHolder holder = null;

		if (convertView == null) {
			holder = new DiscountPackageViewHolder();
			convertView = inflater.inflate(R.layout.discountpackage_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.discountpackage_item_img);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.discountpackage_item_title);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.discountpackage_item_content);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.discountpackage_item_money);
			holder.vipText = (TextView) convertView
					.findViewById(R.id.discountpackage_item_vip);
			holder.goButton = (Button) convertView
					.findViewById(R.id.discountpackage_item_gobtn);
			holder.payButton = (Button) convertView
					.findViewById(R.id.discountpackage_item_paybtn);
			holder.idText = (TextView) convertView
					.findViewById(R.id.discountpackage_item_id);
			holder.expiredText = (TextView) convertView
					.findViewById(R.id.discountpackage_item_hasexpired);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.discountpackage_layout);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.discountpackage_item_date);
			holder.showText = (TextView) convertView
					.findViewById(R.id.discountpackage_item_show);
			convertView.setTag(holder);
		} else {
			holder = (DiscountPackageViewHolder) convertView.getTag();
		}
		VipPurchaseRecord item = (VipPurchaseRecord) items.get(position);

		holder.idText.setText(item.getVipBuyId());
		// A product type of "1" picks one image; any other value, including an unexpected one,
		// picks the other.
		if (item.getProductType().equals("1")) {
			holder.image
					.setBackgroundResource(R.drawable.img_washcar);
		} else {
			holder.image
					.setBackgroundResource(R.drawable.img_dis_big);
		}
		holder.moneyText.setText("￥" + item.getBuyPrice());
		holder.titleText.setText(item.getTitle());
		// Cycle types "1" to "4" map to the day, week, month and year strings. Any other value
		// leaves it empty, so the summary below is formatted with an empty cycle word.
		String timeCycle = "";
		if (item.getCycleType().equals("1")) {
			timeCycle = getResString(R.string.cmy_str_one_days);
		} else if (item.getCycleType().equals("2")) {
			timeCycle = getResString(R.string.cmy_str_one_weeks);
		} else if (item.getCycleType().equals("3")) {
			timeCycle = getResString(R.string.cmy_str_one_months);
		} else if (item.getCycleType().equals("4")) {
			timeCycle = getResString(R.string.cmy_str_one_years);
		}

		if (item.getIsPaid().equals("1")) {
			// The remaining count is joined to an empty string so that it is passed to format as a
			// String.
			holder.contentText.setText(String.format(
					getResString(R.string.cmy_str_disp_havanumber), ""
							+ item.getLastNum()));
			holder.dateText.setText(getResString(R.string.cmy_str_mine_rc_end)
					+ DateUtil.formatDate(item.getEndTime()));

			String cycleSummary = String.format(
					getResString(R.string.cmy_str_hava_num), timeCycle,
					String.valueOf(item.getCycleNum()));
			if (item.getServiceType().equals("1")) {
				holder.showText.setText(getResString(R.string.cmy_str_do_setting));
			} else {
				holder.showText.setText(cycleSummary);
			}

			// Visibility of the show text and both buttons is set in each branch because a
			// recycled row may come from a record with the other paid state.
			holder.showText.setVisibility(View.VISIBLE);
			holder.goButton.setText(getResString(R.string.cmy_str_look_detail));
			holder.goButton.setVisibility(View.VISIBLE);
			holder.payButton.setVisibility(View.GONE);
		} else {
			holder.contentText.setText(getResString(R.string.cmy_str_mine_rc_end)
					+ DateUtil.formatDate(item.getEndTime()));

			String cycleSummary = String.format(
					getResString(R.string.cmy_str_hava_num), timeCycle,
					String.valueOf(item.getCycleNum()));

			// A service type of "1" replaces the cycle summary with the unlimited text; other
			// values show the summary.
			if (item.getServiceType().equals("1")) {
				holder.dateText
						.setText(getResString(R.string.cmy_str_mine_rc_unlimited));
			} else {
				holder.dateText.setText(cycleSummary);
			}
			holder.showText.setVisibility(View.GONE);

			holder.goButton.setText(getResString(R.string.cmy_str_delete));
			holder.goButton.setVisibility(View.VISIBLE);
			holder.payButton.setText(getResString(R.string.cmy_str_disp_paybtn));
			holder.payButton.setVisibility(View.VISIBLE);
		}
		// vipText is hidden for every row.
		holder.vipText.setVisibility(View.GONE);
		holder.layout.setOnClickListener(new DiscountPackageDetailClickListener(
				this, item));
		// The pay button is visible whenever the flag is not "1", but this listener is attached
		// only when the flag is exactly "0". For a record with flag "0", a row that last showed a
		// paid record gets a pay listener here.
		if ((holder.payButton.getVisibility() == View.VISIBLE)
				&& (item.getIsPaid().equals("0"))) {
			holder.payButton.setOnClickListener(new DiscountPayClickListener(
					this, item));
		}
		// What this listener does is decided by the paid flag when it is clicked, not when it is
		// bound.
		holder.goButton.setOnClickListener(new DiscountGoClickListener(this,
				item));
		return convertView;
	}

	public final void setListener(DiscountActionListener listener) {
		this.listener = listener;
	}
}
