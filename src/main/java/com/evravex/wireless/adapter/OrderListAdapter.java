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
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		PayOrderHolder vh = null;
		if (arg1 == null) {
			arg1 = inflater.inflate(R.layout.item_order_pay, null);
			vh = new PayOrderHolder();
			vh.image = (ImageView) arg1.findViewById(R.id.order_pay_img);
			vh.planText = (TextView) arg1.findViewById(R.id.order_pay_plan);
			vh.titleText = (TextView) arg1.findViewById(R.id.order_pay_title);
			vh.priceText = (TextView) arg1.findViewById(R.id.order_pay_price);
			vh.supplierText = (TextView) arg1.findViewById(R.id.order_pay_supplier);
			vh.timeText = (TextView) arg1.findViewById(R.id.order_pay_time);
			arg1.setTag(vh);
		} else {
			vh = (PayOrderHolder) arg1.getTag();
		}
		PayOrderItem data = (PayOrderItem) items.get(arg0);
		imageLoader.displayImage(data.getImg(), vh.image, displayOptions, null);
		vh.planText.setText(data.getPlanName());
		vh.titleText.setText(data.getRequireTitle());
		vh.priceText.setText(TextFormatUtils.formatYuan(data.getPrice()));
		vh.supplierText.setText(data.getSupplierName());
		vh.timeText.setText(DateUtil.formatDate(data.getAppStartTime()));
		return arg1;
	}

}
