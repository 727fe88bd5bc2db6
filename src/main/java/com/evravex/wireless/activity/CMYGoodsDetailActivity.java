/*
 * Loads one goods item by id, fills in its name, prices, sales count, thumbnail and reviews, and
 * lets the user add it to the cart. Both requests go through requestCallback into onResponse,
 * which tells them apart by the shared requestType field set just before each request: 84 for the
 * detail, 60 for the cart. The cart id the server returns is kept in preferences and sent again
 * with the next add.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.common.view.CMYListViewForScrollView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.CommentAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.service.ShippingAddress;
import com.evravex.wireless.util.TextFormatUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of the goods key_intent_goods_id with its reviews (84); "add to cart" sends addToCart
 * (60), stores the cart's ec_id and opens the cart.
 *
 * A review goes into CommentAdapter as a ShippingAddress.
 */
public class CMYGoodsDetailActivity extends CMYActivity {

	/**
	 * Id from the launching intent, and the only goods id that add to cart sends.
	 */
	private String goodsId = "";
	private ImageView logoImage;
	private TextView goodsTitleText;
	private TextView priceText;
	private TextView marketPriceText;
	private TextView soldText;
	private CommentAdapter commentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_goods_detail);
		initTopBar();
		titleView.setText(R.string.cmy_str_goods_detail);
		logoImage = (ImageView) findViewById(R.id.goods_detail_logo);
		goodsTitleText = (TextView) findViewById(R.id.goods_detail_title);
		priceText = (TextView) findViewById(R.id.goods_detail_price);
		marketPriceText = (TextView) findViewById(R.id.goods_detail_market_price);
		soldText = (TextView) findViewById(R.id.goods_detail_sold);
		CMYListViewForScrollView commentList = (CMYListViewForScrollView) findViewById(R.id.goods_detail_comments);
		commentAdapter = new CommentAdapter(context);
		commentList.setAdapter(commentAdapter);
		findViewById(R.id.goods_detail_add_cart).setOnClickListener(this);

		Intent in = getIntent();
		// Without this extra no detail is requested, and goodsId keeps its initial value.
		if (in.hasExtra("key_intent_goods_id")) {
			goodsId = in.getStringExtra("key_intent_goods_id");
			requestType = 84;
			showProgress();
			RequestParams params = createRequestParams();
			params.put("goods_id", goodsId);
			ApiClient.requestApi("goodsDetail", params, requestCallback);
		}
	}

	@Override
	public final void onResponse(JsonObject json) {
		handleResponse(json);
		switch (requestType) {
		case 84:
			JsonObject data = json.getJsonObject("data");
			goodsTitleText.setText(data.optString("goods_name"));
			// A missing price reads as 0 and is still shown, formatted by formatYuan.
			priceText.setText(TextFormatUtils.formatYuan(data.optDouble("shop_price", 0)));
			marketPriceText.setText(TextFormatUtils.formatYuan(data.optDouble("market_price", 0)));
			// The sell count fills the cmy_str_goods_sold format string; a count of 35 puts 35 in
			// its place.
			soldText.setText(String.format(getResources().getString(R.string.cmy_str_goods_sold),
					data.optInt("sell_count")));
			// goods_thumb is joined onto the mall base url, so it is read as a path relative to
			// that url.
			imageLoader.displayImage(ApiClient.mallUrl + data.optString("goods_thumb"), logoImage,
					displayOptions, null);
			// Each review's user, time, supplier and text are copied into a ShippingAddress, the
			// row type CommentAdapter takes.
			List comments = new ArrayList();
			JsonArray array = data.getJsonArray("comments");
			for (int i = 0; i < array.length(); i++) {
				JsonObject o = array.getJsonObject(i);
				ShippingAddress comment = new ShippingAddress();
				comment.setUserName(o.optString("user_name"));
				comment.setAddTime(o.optString("add_time"));
				comment.setSupplierName(o.optString("supplier_name"));
				comment.setContent(o.optString("content"));
				comments.add(comment);
			}
			commentAdapter.setComments(comments);
			break;
		case 60:
			// The returned cart id replaces the stored one, and the next addToCart call sends it
			// back.
			String ecId = json.getJsonObject("data").getString("ec_id");
			CMYApplication.getInstance().getPrefStore().putString("ec_id", ecId);
			Intent intent = new Intent();
			intent.putExtra("key_from", "from_goods_detail");
			startActivityWithIntent(CMYCartActivity.class, intent);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.goods_detail_add_cart:
			requestType = 60;
			showProgress();
			RequestParams params = createRequestParams();
			// The stored cart id, empty when none has been kept yet; the car model comes from the
			// application's current car.
			params.put("ec_id", CMYApplication.getInstance().getPrefStore().getString("ec_id", ""));
			params.put("car_model", CMYApplication.getInstance().getCurrentCar().getModel());
			params.put("goods_ids", goodsId);
			// A single goods item is added, so no combo list is sent.
			params.put("splist", "");
			ApiClient.requestApi("addToCart", params, requestCallback);
			break;
		}
	}
}
