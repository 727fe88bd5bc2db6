/*
 * Shows GoodsItem entries in item_program_beauty rows with a logo, a name, a formatted shop price
 * and a status icon that toggles the item in or out of a selection. setItems marks every item
 * selected. A ProgramCheckClickListener attached to each icon on bind flips one flag, sums the
 * shop prices of all selected items and reports the total to the listener set through
 * setTotalListener. getSelected exposes the flags.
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
import com.evravex.wireless.service.GoodsItem;
import com.evravex.wireless.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.List;

public final class ProgramCheckAdapter extends BaseListAdapter {

	private Context context;
	
	List items;
	
	private ImageLoader imageLoader;
	
	private DisplayImageOptions displayOptions;
	
	private boolean showImage;

	/**
	 * False with the three-argument constructor, which makes getView hide every status icon. The
	 * four-argument constructor sets it true.
	 */
	private boolean showStatusIcon;
	
	
	ProgramTotalListener listener;
	
	private LayoutInflater inflater;
	
	/**
	 * Same length as items after setItems. It is read and toggled by ProgramCheckClickListener,
	 * which relies on that match.
	 */
	boolean[] selected;
	
	public ProgramCheckAdapter(Context context, ImageLoader loader, DisplayImageOptions options) {
    	this.context = context;
    	this.inflater =LayoutInflater.from(this.context);
    	// Starts empty, so getCount is 0 and no row reads selected while it is still null.
    	this.items = new ArrayList();
    	this.imageLoader = loader;
    	this.displayOptions = options;
    	this.showImage = true;
    }
	
	/**
	 * Same as the three-argument constructor, except that it also sets showStatusIcon.
	 */
	public ProgramCheckAdapter(Context context, ImageLoader loader, DisplayImageOptions options, byte step) {
    	this.context = context;
    	this.inflater =LayoutInflater.from(this.context);
    	this.items = new ArrayList();
    	this.imageLoader = loader;
    	this.displayOptions = options;
    	this.showImage = true;
    	this.showStatusIcon = true;
    }
	
	/**
	 * Requires a non-null list. Each call resets every flag to true, discarding earlier choices.
	 */
	public final void setItems(List items) {
		this.items = items;
		selected = new boolean[items.size()];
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
		ProgramItemHolder holder;
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_program_beauty, null);
            holder = new ProgramItemHolder();
            holder.statusImage = (ImageView)convertView.findViewById(R.id.program_status);
            holder.logoImage = (ImageView)convertView.findViewById(R.id.program_logo);
            holder.titleText = (TextView)convertView.findViewById(R.id.program_title);
            holder.priceText = (TextView)convertView.findViewById(R.id.program_price);
            convertView.setTag(holder);
        } else
        {
            holder = (ProgramItemHolder)convertView.getTag();
        }
        
	   	if(!this.showImage){
	   		holder.logoImage.setImageResource(R.drawable.img_baoyang);
	   	}
        
		// Only hides the icon and never shows it again. Because showStatusIcon is fixed for the
		// adapter's life, every row gets the same treatment.
		if(!this.showStatusIcon){
	   		holder.statusImage.setVisibility(View.GONE);
	   	}
	   	
        GoodsItem item = (GoodsItem)items.get(position);
        String imageUrl = ApiClient.mallUrl+ item.getGoodsThumb();
        imageLoader.displayImage(imageUrl, holder.logoImage, displayOptions, null);
    	holder.titleText.setText(item.getGoodsName());
    	holder.priceText.setText(TextFormatUtils.formatYuan(item.getShopPrice()));
    	// The status icon shows this row's flag, so a recycled row does not keep another row's icon.
    	if(selected[position])
    		holder.statusImage.setImageResource(R.drawable.img_selected);
    	else
    		holder.statusImage.setImageResource(R.drawable.img_noselected);
    	// A new listener per bind carries this row's position and holder, so a recycled row
    	// toggles the item it now shows.
    	holder.statusImage.setOnClickListener(new ProgramCheckClickListener(this, position,holder));
            	
        return convertView;
	}
	
	public final boolean[] getSelected() {
        return selected;
    }

	public final void setTotalListener(ProgramTotalListener listener) {
	        this.listener = listener;
	}
	
	
}
