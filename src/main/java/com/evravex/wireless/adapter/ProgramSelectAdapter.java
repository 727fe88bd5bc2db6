/*
 * Shows Coupon entries in item_program_beauty rows with a logo, a name, a formatted shop price and
 * a status icon. Every entry starts selected when setItems runs. A ProgramSelectClickListener
 * bound to each icon flips one flag, sums the shop prices of the selected entries and reports the
 * total to the BeautyTotalListener set through setTotalListener.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.service.Coupon;
import com.evravex.wireless.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目选择Adapter
 */
public final class ProgramSelectAdapter extends BaseListAdapter {

	private Context context;
	List items;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Set through setTotalListener. The click listener calls it on every toggle, so it must be set
	 * before a tap.
	 */
	BeautyTotalListener listener;
	private LayoutInflater inflater;
	/**
	 * One flag per goods, toggled by ProgramSelectClickListener. Null until setItems.
	 */
	boolean[] selected;
	
	public ProgramSelectAdapter(Context context, ImageLoader loader, DisplayImageOptions options) {
    	this.context = context;
    	this.inflater =LayoutInflater.from(this.context);
    	this.imageLoader = loader;
    	this.displayOptions = options;
    	// Starts empty, so getView is not reached while selected is still null.
    	this.items = new ArrayList();
    }
	
	/**
	 * Requires a non-null list. The new flag array matches its length, which
	 * ProgramSelectClickListener relies on when summing.
	 */
	public final void setItems(List items) {
		this.items = items;
        selected = new boolean[items.size()];
        //默认情况下 全选
        for(int i=0;i<selected.length;i++){
        	selected[i] = true;
        }
        notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SelectableItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_program_beauty, null);
			holder = new SelectableItemHolder();
			holder.statusImage = (ImageView) convertView.findViewById(R.id.program_status);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.program_logo);
			holder.titleText = (TextView) convertView.findViewById(R.id.program_title);
			holder.priceText = (TextView) convertView.findViewById(R.id.program_price);
			convertView.setTag(holder);
		} else {
			holder = (SelectableItemHolder) convertView.getTag();
		}
		// Each entry must be a Coupon; any other type fails this cast.
		Coupon goods = (Coupon) items.get(position);
		// The logo URL is the mall base URL plus the goods thumb.
		imageLoader.displayImage(ApiClient.mallUrl + goods.getGoodsThumb(), holder.logoImage, displayOptions, null);
		holder.titleText.setText(goods.getGoodsName());
		holder.priceText.setText(TextFormatUtils.formatYuan(goods.getShopPrice()));
		// The status icon shows this row's flag, so a recycled row does not keep another row's icon.
		if(selected[position]) {
			holder.statusImage.setImageResource(R.drawable.img_selected);
		} else {
			holder.statusImage.setImageResource(R.drawable.img_noselected);
		}
		// A new listener per bind carries this row's position and holder, so a recycled row
		// toggles the entry it now shows.
		holder.statusImage.setOnClickListener(new ProgramSelectClickListener(this, position,holder));
		return convertView;
	}

	/**
	 * Returns the adapter's own array, so a caller reads the current choices.
	 */
	public final boolean[] getSelected() {
        return selected;
    }
	
	public final void setTotalListener(BeautyTotalListener listener) {
        this.listener = listener;
    }
}
