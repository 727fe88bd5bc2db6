/*
 * Binds a list of Discount packages to discountpackage_item rows. Each row shows the product id,
 * price, title, validity days, a usage count and a VIP tag. Rows are recycled through a
 * DiscountViewHolder kept in the view tag. Every bind attaches two listeners to the row's current
 * Discount: the whole row opens the detail screen and the pay button opens payment.
 * setDiscountPackages swaps the list and makes the list view call getView again.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.wireless.R;
import com.evravex.wireless.model.Discount;

import java.util.List;

/**
 * 购买/充值的适配器
 *
 */
public final class DiscountPackageAdapter2 extends BaseListAdapter{
	
	ImageLoader imageLoader;
	LayoutInflater inflater;
	/**
	 * Raw list whose elements must be Discount, because getView casts each one.
	 */
	List discountPackages;
	Context context;
	DisplayImageOptions displayOptions;
	
	/**
	 * Keeps the context for resource lookups and for the row listeners, which cast it to
	 * CMYActivity. imageLoader and displayOptions are stored exactly as passed.
	 */
	public DiscountPackageAdapter2(Context context,List discountPackages,ImageLoader imageLoader,DisplayImageOptions displayOptions){
		this.inflater = LayoutInflater.from(context);
		this.discountPackages = discountPackages;
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
	}

	/**
	 * Keeps the reference it is given; notifyDataSetChanged makes the visible rows rebind from the
	 * new list.
	 */
	public final void setDiscountPackages(
			List discountPackages) {
		this.discountPackages = discountPackages;
		notifyDataSetChanged();
	}

	/**
	 * Reads size() with no null check, so a null list throws here even though getView guards
	 * against null.
	 */
	public final int getCount() {
		return discountPackages.size();
	}

	/**
	 * Returns the boxed position, not the Discount, so callers that need the package must index
	 * the list themselves.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}
	
	private String getResString(int resId){
		return context.getResources().getString(resId);
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		DiscountViewHolder holder = null;
		// Inflates and does the findViewById lookups only for a brand-new row; recycled rows reuse
		// the holder stored by setTag.
		if (convertView == null) {
			holder = new DiscountViewHolder();
			convertView = this.inflater.inflate(
					R.layout.discountpackage_item, null);
			
			holder.imageView = (ImageView) convertView.findViewById(R.id.discountpackage_item_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.discountpackage_item_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.discountpackage_item_content);
			holder.moneyView = (TextView) convertView.findViewById(R.id.discountpackage_item_money);
			holder.vipView = (TextView) convertView.findViewById(R.id.discountpackage_item_vip);
			holder.goButton = (Button) convertView.findViewById(R.id.discountpackage_item_gobtn);
			holder.payButton = (Button) convertView.findViewById(R.id.discountpackage_item_paybtn);
			holder.idView = (TextView) convertView.findViewById(R.id.discountpackage_item_id);
			holder.dateView = (TextView) convertView.findViewById(R.id.discountpackage_item_date);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.discountpackage_layout);
			
			
			convertView.setTag(holder);
		} else {
			// A recycled view must have been made by this adapter, or the tag cast fails.
			holder = (DiscountViewHolder) convertView.getTag();
		}

		if (discountPackages != null) {
			final Discount packageInfo = (Discount) discountPackages.get(position);
			holder.idView.setText(packageInfo.getVipProductId());
			// A productType of "1" picks the img_washcar drawable and any other value picks
			// img_dis_big. Calling equals on the getter means a null productType throws.
			if(packageInfo.getProductType().equals("1")){
				holder.imageView.setBackgroundResource(R.drawable.img_washcar);
			}else{
				holder.imageView.setBackgroundResource(R.drawable.img_dis_big);
			}
			// The price is appended after the yuan sign as is, with no number formatting.
			holder.moneyView.setText("￥"+ packageInfo.getPrice());
			holder.titleView.setText(packageInfo.getTitle());

			// goButton is hidden for every row this adapter binds.
			holder.goButton.setVisibility(View.GONE);
			// Visibility is set in both branches because a recycled row keeps whatever state it
			// had last. The "buy now" label appears only when canBuy is exactly "1".
			if(packageInfo.getCanBuy().equals("1")){
				holder.payButton.setText(getResString(R.string.cmy_str_buy_now));
				holder.payButton.setVisibility(View.VISIBLE);
			}else{
				holder.payButton.setVisibility(View.GONE);
			}
			
			// Stays empty when cycleType is not "1" through "4", which leaves the unit blank in
			// the count text. The four values map to the one_days, one_weeks, one_months and
			// one_years strings.
			String type = "";
			if(packageInfo.getCycleType().equals("1")){
				type = getResString(R.string.cmy_str_one_days);
			}else if(packageInfo.getCycleType().equals("2")){
				type = getResString(R.string.cmy_str_one_weeks);
			}else if(packageInfo.getCycleType().equals("3")){
				type = getResString(R.string.cmy_str_one_months);
			}else if(packageInfo.getCycleType().equals("4")){
				type = getResString(R.string.cmy_str_one_years);
			}
			holder.contentView.setText(String.format(getResString(R.string.cmy_str_youxiaoqi), packageInfo.getServiceDays()));
			// When serviceType is "1" the row shows the unlimited text. Otherwise the
			// cmy_str_mine_rc_num pattern receives the unit and then cycleNum; for example,
			// cycleType "3" with cycleNum 5 fills in the month label and 5.
			if(packageInfo.getServiceType().equals("1")){
				holder.dateView.setText(getResString(R.string.cmy_str_mine_rc_unlimited));
			}else{
				holder.dateView.setText(String.format(getResString(R.string.cmy_str_mine_rc_num), type,packageInfo.getCycleNum()));
			}
			// The VIP tag is hidden only when vipLevel is exactly "0"; any other value shows it.
			if(packageInfo.getVipLevel().equals("0")){
				holder.vipView.setVisibility(View.GONE);
			}else{
				holder.vipView.setVisibility(View.VISIBLE);
			}
				// New listeners replace the ones left on a recycled view, so a tap always refers
				// to the Discount this row currently shows.
				holder.layout.setOnClickListener(new DiscountInfoClickListener(this,packageInfo));
				holder.payButton.setOnClickListener(new DiscountPayClickListener2(this,packageInfo));
			
		}
		
		return convertView;
	}
}
