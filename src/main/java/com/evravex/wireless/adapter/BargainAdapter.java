/*
 * Binds a list of Promotion objects to rows of the item_beauty_bargin layout, keeping each row's
 * views in a ProductViewHolder stored as the row's tag so recycled rows skip findViewById. Rows
 * whose source is "ty", "yy" or "xstg" show a section header only when they are first in the list
 * or their source differs from the row before. Consecutive rows with the same source therefore
 * form one group under one header. Each row's image goes through the shared ImageLoader with an
 * ImageSizeAdjustListener, and clicks on the tag area go to a PositionClickListener built with
 * this adapter, the position and the source.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.wireless.R;
import com.evravex.wireless.service.Promotion;
import com.evravex.wireless.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

public final class BargainAdapter extends BaseListAdapter {
	public PositionCallback listener;
	Context context;
	/**
	 * Starts null, but the constructor replaces it with an empty list, so getCount returns 0
	 * before setItems is first called.
	 */
	private List items = null;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	public BargainAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = options;
		this.inflater = LayoutInflater.from(this.context);
		items = new ArrayList();
	}

	/**
	 * The list is kept by reference. notifyDataSetChanged makes the attached list view ask again
	 * for the count and the rows.
	 */
	public final void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	private String getDotString() {
		return context.getResources().getString(R.string.cmy_str_dian);
	}

	/**
	 * On the first call for a row, the layout is inflated and its views are cached in a new
	 * holder. Later calls get a recycled view and read the holder back from its tag. Every field
	 * bound below must be set on each call, because a recycled row still shows the values of the
	 * item it last displayed.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_beauty_bargin, null);
			viewHolder = new ProductViewHolder();
			viewHolder.coverImage = (ImageView) convertView
					.findViewById(R.id.bargin_logo);
			viewHolder.badgeImage = (ImageView) convertView
					.findViewById(R.id.bargin_group);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.bargin_tips);
			viewHolder.priceText = (TextView) convertView
					.findViewById(R.id.bargin_price);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.bargin_name);
			viewHolder.headerLayout = (RelativeLayout) convertView
					.findViewById(R.id.beayty_title_layout);
			viewHolder.headerTitleText = (TextView) convertView
					.findViewById(R.id.beayty_title);
			viewHolder.headerContentText = (TextView) convertView
					.findViewById(R.id.beayty_context);
			viewHolder.imageLayout = (RelativeLayout) convertView
					.findViewById(R.id.bargin_layout);
			viewHolder.tagLayout = (FrameLayout) convertView
					.findViewById(R.id.beauty_framelayout);
			viewHolder.bottomLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_relativelayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductViewHolder) convertView.getTag();
		}

		// Each element must be a Promotion, or this cast throws.
		final Promotion item = (Promotion) items.get(position);
		String sourceString = item.getSource();
		// Header rule, traced for sources [ty, ty, yy]: row 0 is first, so it shows the ty header;
		// row 1 matches row 0, so its header is hidden; row 2 differs from row 1, so it shows the
		// yy header. The same pattern repeats for the other two codes.
		if (sourceString.equals("ty")) {
			if (position > 0) {
				String itemSource = item.getSource();
				String preSource = ((Promotion) items.get(position - 1))
						.getSource();
				if (itemSource.equals(preSource)) {
					// The texts are cleared and the layout set to GONE because a recycled row may
					// still be showing a header from its earlier item.
					viewHolder.headerTitleText.setText("");
					viewHolder.headerContentText.setText("");
					viewHolder.headerLayout.setVisibility(View.GONE);
				} else {
					viewHolder.headerTitleText
							.setText(R.string.cmy_str_bargain_center_ty_tip);
					viewHolder.headerContentText
							.setText(R.string.cmy_str_bargain_center_ty_content);
					viewHolder.headerLayout.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.headerTitleText
						.setText(R.string.cmy_str_bargain_center_ty_tip);
				viewHolder.headerContentText
						.setText(R.string.cmy_str_bargain_center_ty_content);
				viewHolder.headerLayout.setVisibility(View.VISIBLE);
			}
		}
		if (sourceString.equals("yy")) {
			if (position > 0) {
				String itemSource = item.getSource();
				String preSource = ((Promotion) items.get(position - 1))
						.getSource();
				if (itemSource.equals(preSource)) {
					viewHolder.headerTitleText.setText("");
					viewHolder.headerContentText.setText("");
					viewHolder.headerLayout.setVisibility(View.GONE);
				} else {
					viewHolder.headerTitleText
							.setText(R.string.cmy_str_bargain_center_yy_tip);
					viewHolder.headerContentText
							.setText(R.string.cmy_str_bargain_center_yy_content);
					viewHolder.headerLayout.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.headerTitleText
						.setText(R.string.cmy_str_bargain_center_yy_tip);
				viewHolder.headerContentText
						.setText(R.string.cmy_str_bargain_center_yy_content);
				viewHolder.headerLayout.setVisibility(View.VISIBLE);
			}
		}
		if (sourceString.equals("xstg")) {
			if (position > 0) {
				String itemSource = item.getSource();
				String preSource = ((Promotion) items.get(position - 1))
						.getSource();
				if (itemSource.equals(preSource)) {
					viewHolder.headerTitleText.setText("");
					viewHolder.headerContentText.setText("");
					viewHolder.headerLayout.setVisibility(View.GONE);
				} else {
					viewHolder.headerTitleText
							.setText(R.string.cmy_str_bargain_center_xstg_tip);
					viewHolder.headerContentText
							.setText(R.string.cmy_str_bargain_center_xstg_content);
					viewHolder.headerLayout.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.headerTitleText
						.setText(R.string.cmy_str_bargain_center_xstg_tip);
				viewHolder.headerContentText
						.setText(R.string.cmy_str_bargain_center_xstg_content);
				viewHolder.headerLayout.setVisibility(View.VISIBLE);
			}
		}

		String tip = item.getTips();
		// split treats the separator as a regular expression. Only the parts before and after its
		// first occurrence are kept, joined by "点" and a line break. With separator S, "aSbSc"
		// becomes "a点\nb", and "aS" becomes "a点\n" (the limit -1 keeps the empty last part).
		if (tip.contains(getDotString())) {
			tip = tip.split(getDotString(), -1)[0] + "点" + "\n"
					+ tip.split(getDotString(), -1)[1];
		}
		viewHolder.titleText.setText(String.valueOf(tip));
		// The price string is parsed with Double.valueOf and then formatted. A price that is not
		// numeric throws NumberFormatException here.
		viewHolder.priceText
				.setText(TextFormatUtils.formatYuan(Double.valueOf(item.getPrice())
						.doubleValue()));
		viewHolder.nameText.setText(String.valueOf(item.getActName()));
		// The listener gets this adapter and the holder, so it can adjust this row's views once
		// the image has loaded.
		imageLoader.displayImage(item.getImgPath(), viewHolder.coverImage, displayOptions,
				new ImageSizeAdjustListener(this, viewHolder));
		// A new listener is made on every bind, so a click on a recycled row reports its current
		// position and source, not those of the item it showed before.
		viewHolder.tagLayout.setOnClickListener(new PositionClickListener(this,
				position, sourceString));
		return convertView;
	}

	public final void setListener(PositionCallback listener) {
		this.listener = listener;
	}
}
