/*
 * Shows one group-buy item's details, loaded by the act id passed in the intent, and lets the user
 * order it or see the shops that offer it. The requestType field is set just before each API call,
 * so onResponse can tell a detail response (65) from an order response (61). The detail response
 * fills the text views and logo and loads a web page for the item. The order response opens the
 * cart with the raw response and closes this screen. The goods field stays null until the detail
 * response is parsed, so both click handlers check it first.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.service.GoodsDetail;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

public class CMYBarginDetailActivity extends CMYActivity {

	/**
	 * Null until the detail response arrives, and it is replaced on each detail response.
	 */
	private GoodsDetail goods;
	/**
	 * Used only to build the detail request. Later requests use the act id from the parsed
	 * response.
	 */
	private int actId;
	private TextView priceText;
	private TextView leftNumText;
	private TextView titleText;
	private TextView soldNumText;
	private TextView leftPeriodText;
	private WebView contentWebView;
	private TextView buyPriceText;
	private TextView shopNumText;
	ImageView logoImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_bargin_detail);
		Intent it = getIntent();
		initTopBar();
		titleView.setText(R.string.cmy_str_bargin_detail);
		priceText = (TextView) findViewById(R.id.bargin_detail_price);
		titleText = (TextView) findViewById(R.id.bargin_title);
		soldNumText = (TextView) findViewById(R.id.bargin_sold_num);
		buyPriceText = (TextView) findViewById(R.id.buy_price);
		logoImage = (ImageView) findViewById(R.id.bargin_logo);
		contentWebView = (WebView) findViewById(R.id.goods_detail_layout_content);
		contentWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// Clearing the WebView cache, including disk files, makes the detail page load fresh each
		// time the screen opens.
		contentWebView.clearCache(true);
		contentWebView.setWebChromeClient(new WebChromeClient());
		leftNumText = (TextView) findViewById(R.id.goods_left_num);
		leftPeriodText = (TextView) findViewById(R.id.goods_left_period);
		shopNumText = (TextView) findViewById(R.id.goods_shop_num);
		shopNumText.setOnClickListener(this);
		findViewById(R.id.buy).setOnClickListener(this);
		// Without this extra no request is sent, goods stays null, and both buttons only show the
		// no-data toast.
		if (it.hasExtra("key_intent_act_id")) {
			actId = it.getExtras().getInt("key_intent_act_id");
			// The request type must be set before the call, because onResponse reads it to pick
			// the detail branch.
			requestType = 65;
			showProgress();
			RequestParams rp = createRequestParams();
			rp.put("act_id", String.valueOf(actId));
			ApiClient.requestApi("groupBuyGoodsDetail", rp, requestCallback);
		}
	}

	@Override
	public final void onResponse(JsonObject result) {
		handleResponse(result);
		// The branch is chosen by the last requestType that was set, not by anything in the result
		// itself.
		switch (requestType) {
		case 65:
			goods = new GoodsDetail();
			JsonObject data = result.getJsonObject("data");
			goods.setGroupImg(data.optString("group_img"));
			// group_img is a relative path, so the mall base URL is put in front of it to build
			// the full image address.
			imageLoader.displayImage(ApiClient.mallUrl + goods.getGroupImg(), logoImage, displayOptions,new BarginLogoLoadingListener(this));
			goods.setTotalAmount(data.optInt("total_amount"));
			goods.setCanBuy(data.optInt("can_buy"));
			goods.setActName(data.optString("act_name"));
			goods.setGoodsName(data.optString("goods_name"));
			goods.setActId(data.optInt("act_id"));
			goods.setCanBuyMsg(data.optString("can_buy_msg"));
			JsonArray activeTimes = data.getJsonArray("active_time");
			// The array is sized from the JSON array, so an empty active_time gives an empty
			// array, not null.
			String[] times = new String[activeTimes.length()];
			for (int i = 0; i < times.length; i++) {
				times[i] = activeTimes.getString(i);
			}
			goods.setActiveTimes(times);
			goods.setSupplierCount(data.getInt("supplier_count"));
			goods.setPrice(data.optDouble("price"));
			goods.setBuyCount(data.optInt("buy_count"));
			goods.setEndTime(data.optString("end_time"));
			goods.setGoodsId(data.optString("goods_id"));
			goods.setStartTime(data.optString("start_time"));
			goods.setLastNum(data.optInt("last_num"));
			JsonArray currentDescImgArray = data.getJsonArray("current_desc_img");
			String[] descArray = new String[currentDescImgArray.length()];
			// A leading slash is removed from each path. For example, "/img/a.jpg" is stored as
			// "img/a.jpg", and "img/b.jpg" is stored unchanged.
			for (int i = 0; i < currentDescImgArray.length(); i++) {
				String url = currentDescImgArray.getString(i);
				if (url.startsWith("/")) {
					url = url.substring(1, url.length());
				}
				descArray[i] = url;
			}
			goods.setDescImages(descArray);
			// 设置折后价
			priceText.setText(TextFormatUtils.formatYuan(goods.getPrice()));
			// Adding "" makes a String, because setText with a bare int would look up a string
			// resource id instead.
			soldNumText.setText(goods.getBuyCount() + "");// 已售份数
			leftNumText.setText(goods.getLastNum() + "份");// 剩余份数
			titleText.setText(goods.getGoodsName());
			leftPeriodText.setText(goods.getStatus());
			buyPriceText.setText(TextFormatUtils.formatYuan(goods.getPrice()));
			// The supplier count is put into the shop-count format string. The same count decides
			// whether the shop click does anything.
			shopNumText.setText(String.format(getResources().getString(R.string.cmy_str_favor_shop),goods.getSupplierCount()));
			// 加载商品详情页
			contentWebView.loadUrl(ApiClient.goodsDetailUrl("act_id", "" + goods.getActId()));
			break;
		// 下单
		case 61:
			handleResponse(result);
			Intent it = new Intent();
			it.putExtra("key_from", "from_bargin_detail");
			it.putExtra("key_intent_bargin_obj", result.toString());
			startActivityWithIntent(CMYCartActivity.class, it);
			finish();
			break;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.buy:
			if (goods == null) {
				ToastManager.getInstance().show(R.string.cmy_str_no_data);
				return;
			}
			// The request type is set first so that the response goes to the order branch.
			requestType = 61;
			showProgress();
			RequestParams rp = createRequestParams();
			// Defaults to an empty string if no ec_id was ever stored.
			String ecId = CMYApplication.getInstance().getPrefStore().getString("ec_id", "");
			rp.put("ec_id", String.valueOf(ecId));
			// act_id is taken from the parsed response, not from the actId field.
			rp.put("act_id", String.valueOf(goods.getActId()));
			ApiClient.requestApi("groupBuyPayPage", rp, requestCallback);
			break;
		case R.id.goods_shop_num:
			if (goods == null) {
				ToastManager.getInstance().show(R.string.cmy_str_no_data);
				return;
			}
			// A supplier count of 0 means there is no shop to list.
			if (goods.getSupplierCount() == 0) {
				ToastManager.getInstance().show(R.string.cmy_str_no_shop);
				return;
			}
			// The merchant chooser is opened with the "locate_see" reason and this item's goods
			// id.
			Intent i = new Intent();
			i.putExtra("key_intent_locate_reason", "locate_see");
			i.putExtra("key_intent_goods_id", goods.getGoodsId());
			startActivityWithIntent(CMYChooseMerchantActivity.class, i);
			break;
		}
	}

}
