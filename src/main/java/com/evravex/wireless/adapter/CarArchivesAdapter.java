/*
 * Shows a list of CarArchives in cararchives_item rows: brand, series and a year suffix on one
 * line, the model name, and a logo loaded from the car's URL. A car marked default shows a
 * selected label instead of its delete and select buttons. Each bind attaches fresh click
 * listeners holding that row's car. They report through the adapter's listener field, which
 * setListener fills.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.wireless.R;
import com.evravex.wireless.model.CarArchives;
import com.evravex.wireless.util.TextFormatUtils;

import java.util.List;

public final class CarArchivesAdapter extends BaseAdapter {

    private Context context;

    /**
     * May be null; getCount then reports 0 and getItem returns null.
     */
    private List items;
    
    private ImageLoader imageLoader;
    
    private DisplayImageOptions displayOptions;
    
    /**
     * Read by the three click listener classes on each click, so it must be set before any row is
     * tapped.
     */
    public CarArchiveActionListener listener;

    public CarArchivesAdapter(Context context, List items,
    		ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        return items == null ? null : (CarArchives) items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
    	CarArchivesViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cararchives_item, null);
           
            holder = new CarArchivesViewHolder();
            holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.cararchives_item_layout);
            holder.actionLayout = (LinearLayout)convertView.findViewById(R.id.cararchives_item_linlayouting);
            
            holder.brandText = (TextView) convertView.findViewById(R.id.cmy_image__brand);
            holder.typeText = (TextView) convertView.findViewById(R.id.cmy_image__type);
            holder.selectedText = (TextView) convertView.findViewById(R.id.show_cerselect);
            holder.deleteButton = (Button) convertView.findViewById(R.id.car_deletebtn);
            holder.selectButton = (Button) convertView.findViewById(R.id.car_selectbtn);
            holder.photo = (ImageView) convertView.findViewById(R.id.cararchives_item_img);
            
            convertView.setTag(holder);
        } else {
        	holder = (CarArchivesViewHolder) convertView.getTag();
        }

        if (items != null) {
            CarArchives data = (CarArchives) items.get(position);
            
            String year = data.getYear();
            // The brand and series are joined by two spaces and followed by whatever
            // formatStyleSuffix returns for the year.
            holder.brandText.setText(data.getBrandName() + "  " + 
            		data.getSeriesName() + TextFormatUtils.formatStyleSuffix(year));
            holder.typeText.setText(data.getModelName());
            
            imageLoader.displayImage(data.getLogoUrl(), holder.photo,displayOptions, null);
            
            // getIsDefault must be non-null. Only the exact string "1" counts as default; every
            // other value shows the buttons.
            if(data.getIsDefault().equals("1")){
            	holder.actionLayout.setVisibility(View.GONE);
            	holder.selectedText.setVisibility(View.VISIBLE);
            }
            else
            {
            	holder.actionLayout.setVisibility(View.VISIBLE);
            	holder.selectedText.setVisibility(View.GONE);
            		
            }
            
            // New listeners are made on each bind, so a recycled row acts on the car it now shows
            // and not the one it held before. The delete button reports mode 0 and the select
            // button mode 1.
            holder.deleteButton.setOnClickListener(new CarDeleteClickListener(this,data));
            holder.selectButton.setOnClickListener(new CarSelectClickListener(this,data));
            holder.itemLayout.setOnClickListener(new CarItemClickListener(this,data));
            
 		}
        return convertView;
    }
    
    /**
     * Replaces any earlier listener. The row listeners read the field at click time, so the change
     * also applies to rows already bound.
     */
    public final void setListener(CarArchiveActionListener listener) {
        this.listener = listener;
    }
}
