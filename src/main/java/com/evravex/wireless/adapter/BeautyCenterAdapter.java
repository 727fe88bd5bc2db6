/*
 * Binds a list of GoodsItem objects to item_beauty_center rows. Each row gets a thumbnail loaded
 * through the shared ImageLoader from ApiClient.mallUrl plus the thumb path, the name, shop and
 * market prices formatted by TextFormatUtils.formatYuan, a purchase count with the number
 * coloured, and up to three coloured tag labels. setItems replaces the list, sizes a selection
 * array to match and refreshes the view. getView reuses recycled rows through a BeautyItemHolder
 * kept as the view's tag.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.service.GoodsItem;
import com.evravex.wireless.model.GoodsAttribute;
import com.evravex.wireless.util.TextFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BeautyCenterAdapter extends BaseListAdapter {

    private Context context;

    private List items;

    private DisplayImageOptions displayOptions;
    
    private ImageLoader imageLoader;
    
    /**
     * Set true in the constructor. When false, getView first puts the fixed placeholder drawable
     * into the logo before the loader runs.
     */
    private boolean showImage;
    
    /**
     * One flag per item, created all false by setItems. Nothing in this class changes the flags,
     * and getSelected hands out the array itself.
     */
    private boolean selected[];
    
    private LayoutInflater inflater;
    
    public BeautyCenterAdapter(Context context, ImageLoader loader, DisplayImageOptions options) {
    	
    	this.context = context;
    	
    	this.inflater =LayoutInflater.from(this.context);
    	
    	// Starts empty, so getCount reports 0 until setItems supplies a list.
    	this.items = new ArrayList();
    	
    	this.imageLoader = loader;
    	
    	this.displayOptions = options;
    	
    	this.showImage = true;
    	
    }
    /**
     * Requires a non-null list, since its size sizes the selection array. Calling it again
     * discards the earlier flags.
     */
    public final void setItems(List items) {
        this.items = items;
        
        this.selected = new boolean[items.size()];
        
        notifyDataSetChanged();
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

    public final View getView(int position, View convertView, ViewGroup parent) {
    	
    	BeautyItemHolder holder;
    	
    	// Only a fresh row is inflated and has its views looked up once; recycled rows get the
    	// same holder back from their tag.
    	if (convertView == null){
    		convertView = inflater.inflate(R.layout.item_beauty_center, null);
    		holder = new BeautyItemHolder();
    		
    		holder.logoImage = (ImageView)convertView.findViewById(R.id.beauty_logo);
    		holder.titleText = (TextView)convertView.findViewById(R.id.beauty_title);
    		holder.shopPriceText = (TextView)convertView.findViewById(R.id.beauty_shop_price);
    		holder.marketPriceText = (TextView)convertView.findViewById(R.id.beauty_market_price);
    		holder.buyNumText = (TextView)convertView.findViewById(R.id.beauty_buy_num);
    		
    		holder.zhengpinText = (TextView)convertView.findViewById(R.id.goods_zhengpin_tv);
    		holder.kuaisuText = (TextView)convertView.findViewById(R.id.goods_kuaisufahuo_tv);
    		holder.mianText = (TextView)convertView.findViewById(R.id.goods_miangongshi_tv);
    		
    		holder.tagLayout = (LinearLayout)convertView.findViewById(R.id.beauty_tag);
    		
    		convertView.setTag(holder);
    		
    	}else{
    		holder = (BeautyItemHolder)convertView.getTag();
    	}
    	
    	if(!this.showImage){
    		holder.logoImage.setImageResource(R.drawable.img_baoyang);
    	}
    	
    	GoodsItem item = (GoodsItem) items.get(position);
    	// The thumb path is appended to the mall base URL with no separator added, so the path
    	// must carry any slash it needs.
    	String logoUrl = ApiClient.mallUrl + item.getGoodsThumb();
    	imageLoader.displayImage(logoUrl, holder.logoImage, displayOptions, null);
    	
    	holder.titleText.setText(item.getGoodsName());
    	
    	holder.shopPriceText.setText(TextFormatUtils.formatYuan(item.getShopPrice()));
    	
    	holder.marketPriceText.setText(TextFormatUtils.formatYuan(item.getMarketPrice()));
    	
    	// For a sell count of 125 the text is "125人已购买". indexOf("人") gives 3, so positions maps 0
    	// to 3, and applyColorSpans gets the one orange colour with the pair that brackets the
    	// digits 125.
    	String expression = item.getSellCount() + "人已购买";
        List colors = new ArrayList();
        colors.add(context.getResources().getColor(R.color.cmy_font_orange));
        Map positions = new HashMap();
        int rangeEnd = expression.indexOf("人");
        positions.put(0, rangeEnd);
    	SpannableStringBuilder spannableString = TextFormatUtils.applyColorSpans(expression, colors, positions);
    	
    	holder.buyNumText.setText(spannableString);
    	
    	// getExtTags must return a non-null list, since its size is read at once.
    	List tags = item.getExtTags();
         
        // With 0 tags the tag row is hidden. With 1 the second and third slots are hidden, with 2
        // the third, and with 3 all are shown.
        if (tags.size() == 0)
        {
          holder.tagLayout.setVisibility(View.GONE);
        }
        else
        {
            if(tags.size() == 1)
            {
            	holder.tagLayout.setVisibility(View.VISIBLE);
            	holder.mianText.setVisibility(View.INVISIBLE);
            	holder.kuaisuText.setVisibility(View.INVISIBLE);
            }
            else
            {
                if(tags.size() == 2)
                {
                	holder.tagLayout.setVisibility(View.VISIBLE);
                	holder.kuaisuText.setVisibility(View.VISIBLE);
                	holder.mianText.setVisibility(View.INVISIBLE);
                }
                else
                {
                    if(tags.size() == 3)
                    {
                    	holder.tagLayout.setVisibility(View.VISIBLE);
                    	holder.kuaisuText.setVisibility(View.VISIBLE);
                    	holder.mianText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        
        // Slots fill in order with orange, blue and green text. A fourth or later tag matches no
        // index check and is not shown.
        for(int j = 0; j < tags.size(); ++j)
        {
        	GoodsAttribute attr = (GoodsAttribute)tags.get(j);
            if(j == 0)
            {
            	holder.zhengpinText.setText(attr.getAttrTitle());
            	holder.zhengpinText.setTextColor(context.getResources().getColor(R.color.cmy_font_orange));
            }
            else
            {
                if(j == 1)
                {
                	holder.kuaisuText.setText(attr.getAttrTitle());
                	holder.kuaisuText.setTextColor(context.getResources().getColor(R.color.cmy_font_blue));
                }
                else
                {
                    if(j == 2)
                    {
                    	holder.mianText.setText(attr.getAttrTitle());
                    	holder.mianText.setTextColor(context.getResources().getColor(R.color.cmy_font_green));
                    }
                }
            }
        }

        return convertView;
    	
    	
    }
	/**
	 * Returns the adapter's own array, so callers see and change the same flags the adapter holds.
	 */
	public final boolean[] getSelected() {
		return selected;
	}

}
