/*
 * Lets the user pick goods from one beauty package, named by the key_pid extra, and sends the
 * choice back to the caller. The package's goods are loaded with getMeirongGoodsList and shown in
 * a selectable list. The starting total is the sum of every item's shop price. After that, the
 * adapter reports new totals through onTotalChanged. On confirm, the ids of the selected rows are
 * joined with commas and returned together with the last total.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.common.view.CMYListViewForScrollView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.BeautyTotalListener;
import com.evravex.wireless.adapter.ProgramSelectAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.service.Coupon;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容套餐选择: a selection screen that returns the chosen goods ids and the total price to the
 * caller via setResult.
 */
public class CMYBeautyComboActivity extends CMYActivity implements BeautyTotalListener {

	private CMYListViewForScrollView comboListView;
	/**
	 * Filled in onResponse, in the same order the adapter receives. Confirm looks up items here by
	 * row index.
	 */
	private List items;
	private ProgramSelectAdapter adapter;
	private TextView totalPriceText;
	ScrollView comboScrollView;
	/**
	 * The last total passed to onTotalChanged. It is returned under key_total_price.
	 */
	private double totalPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_combo_beauty);
		initTopBar();
		comboListView = (CMYListViewForScrollView) findViewById(R.id.combo_beauty_list);
		adapter = new ProgramSelectAdapter(context, imageLoader, displayOptions);
		adapter.setTotalListener(this);
		comboListView.setAdapter(adapter);
		totalPriceText = (TextView) findViewById(R.id.combo_beauty_total_price);
		findViewById(R.id.combo_beauty_confirm).setOnClickListener(this);
		comboScrollView = (ScrollView) findViewById(R.id.combo_beauty_sv);
		Intent it = getIntent();
		// The title and request depend on key_pid. A null or empty pid shows an error toast, and
		// nothing is loaded.
		if(it.hasExtra("key_pid")){
			titleView.setText(R.string.cmy_str_beauty_combo);
			if(it.getExtras().getString("key_pid")!=null && !TextUtils.isEmpty(it.getExtras().getString("key_pid"))){
				String	pid = it.getExtras().getString("key_pid");
				showProgress();
				RequestParams rp = createRequestParams();
				rp.put("pid", pid);
				ApiClient.requestApi("getMeirongGoodsList", rp,
						requestCallback);
			} else {
				ToastManager.getInstance()
				.show(R.string.cmy_str_error_appfack);  
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.combo_beauty_confirm:
			Intent it = new Intent();
			boolean[] selected = adapter.getSelected();
			// For selected ids 3 and 7 this builds "3,7,". removeLastChar is applied to it before
			// it is put in the result.
			String selectedString = "";
			// selected[i] matches items[i] because both come from the same list order.
			for (int i = 0; i < selected.length; i++) {
				if (selected[i]) {
					Coupon goods = (Coupon) items.get(i);
					selectedString += goods.getGoodsId() + ",";
				}
			}
			// An empty string means no row was selected. The screen stays open and shows a toast.
			if(TextUtils.isEmpty(selectedString)){
				ToastManager.getInstance().show(R.string.cmy_str_one_choose);
				return;
			}
			it.putExtra("key_intent_goods_id", TextFormatUtils.removeLastChar(selectedString));
			it.putExtra("key_total_price", totalPrice);
			setResult(RESULT_OK, it);
			finish();
			break;
		}
	}

	@Override
	public final void onResponse(JsonObject result) {
		handleResponse(result);
		// The list is rebuilt on every response rather than added to.
		items = new ArrayList();
		JsonArray selfServiceArray = result.getJsonArray("data");
		// Example: shop prices of 20.0 and 35.5 give 55.5, which is shown before the user changes
		// anything.
		double total = 0;
		for (int j = 0; j < selfServiceArray.length(); j++) {
			JsonObject serviceObject = selfServiceArray
					.getJsonObject(j);
			Coupon goods = new Coupon();
			goods.setGoodsName(serviceObject.getString("goods_name"));
			double currentPrice = serviceObject.getDouble("shop_price");
			total += currentPrice;
			goods.setShopPrice(currentPrice);
			goods.setGoodsThumb(serviceObject.getString("goods_thumb"));
			goods.setMarketPrice(serviceObject.getDouble("market_price"));
			goods.setCareMap(serviceObject.getString("yanghu_map"));
			goods.setGoodsId(serviceObject.getInt("goods_id"));
			items.add(goods);
		}
		// This is called directly so that the field and the label both start from the full sum.
		this.onTotalChanged(total);
		adapter.setItems(items);
		// The scroll runnable is posted so that it runs on the handler after this method returns,
		// once the new items are in the adapter.
		handler.post(new ComboScrollRunnable(this));
	}

	@Override
	public final void onTotalChanged(double total) {
		totalPrice = total;
		totalPriceText.setText(TextFormatUtils.formatYuan(total));
	}

}
