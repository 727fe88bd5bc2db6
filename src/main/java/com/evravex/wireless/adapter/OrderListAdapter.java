/*
 * Binds PayOrderItem entries to item_order_pay rows. A new row keeps its six views in a
 * PayOrderHolder tag. Each bind loads the image through the caller's ImageLoader and
 * DisplayImageOptions, then sets the plan, title, price, supplier and start-time texts from the
 * item at that position.
 */
package com.evravex.wireless.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.wireless.R;
import com.evravex.wireless.model.PayOrderItem;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.util.TextFormatUtils;

import java.util.List;

/**
 * Lists the orders being paid on the pay page (PayOrderItem): image, plan, title, price,
 * merchant and service time.
 */
public final class OrderListAdapter extends ItemsAdapter {

	private Activity activity;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	public OrderListAdapter(Activity activity, List items,
			ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		this.activity = activity;
		this.items = items;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		// Here the activity is used only to build the inflater.
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Starts as null and is always assigned by one of the two branches below.
		PayOrderHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_pay, null);
			vh = new PayOrderHolder();
			vh.image = (ImageView) convertView.findViewById(R.id.order_pay_img);
			vh.planText = (TextView) convertView.findViewById(R.id.order_pay_plan);
			vh.titleText = (TextView) convertView.findViewById(R.id.order_pay_title);
			vh.priceText = (TextView) convertView.findViewById(R.id.order_pay_price);
			vh.supplierText = (TextView) convertView.findViewById(R.id.order_pay_supplier);
			vh.timeText = (TextView) convertView.findViewById(R.id.order_pay_time);
			convertView.setTag(vh);
		} else {
			vh = (PayOrderHolder) convertView.getTag();
		}
		PayOrderItem data = (PayOrderItem) items.get(position);
		// No loading listener is passed; the given options control how the image is displayed.
		imageLoader.displayImage(data.getImg(), vh.image, displayOptions, null);
		vh.planText.setText(data.getPlanName());
		vh.titleText.setText(data.getRequireTitle());
		// The price goes through TextFormatUtils.formatYuan and the start time through
		// DateUtil.formatDate, so both formats are decided in those methods, not here.
		vh.priceText.setText(TextFormatUtils.formatYuan(data.getPrice()));
		vh.supplierText.setText(data.getSupplierName());
		vh.timeText.setText(DateUtil.formatDate(data.getAppStartTime()));
		return convertView;
	}

}
