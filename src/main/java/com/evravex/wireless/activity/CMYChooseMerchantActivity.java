/*
 * Loads the merchants that serve one goods id, lists them and centres the map on the first. In
 * chooser mode, a tap on a merchant's choose button or on the panel under the map picks that
 * merchant and opens a date picker. book takes the date and either posts chooseSupplier for the
 * order or, for a cart line, skips the request. Both paths end in onResponse case 72, which
 * returns the merchant's id, name, date, address, phone and coordinates to the caller and closes.
 * Distances are recomputed on every location fix.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.MerchantAdapter;
import com.evravex.wireless.adapter.MerchantListener;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.pop.DatePopupWindow;
import com.evravex.wireless.service.Merchant;
import com.evravex.wireless.util.DateUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 选择商家: the merchants that serve key_intent_goods_id, on the map and in a list. With
 * is_coupon "yes" a merchant and a date are chosen for the coupon's order (order_id, from
 * mintime on) and returned in the key_intent_supplier_* extras; otherwise the merchants are only
 * shown (key_intent_locate_reason "locate_see").
 */
public class CMYChooseMerchantActivity extends CMYMapActivity implements
		MerchantListener {

	/**
	 * The order the booking is for; null when the intent does not carry one.
	 */
	String orderId = "";
	/**
	 * The earliest date the picker offers; today when the intent does not carry one.
	 */
	String minTime = "";
	/** Merchant whose choose button was tapped; the date comes next. */
	Merchant chosenMerchant = null;
	String chosenDate = "";
	/** Merchant shown in the panel under the map. */
	Merchant shownMerchant = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("key_intent_goods_id");
		extraValue = intent.getStringExtra("key_intent_locate_reason");
		orderId = intent.getStringExtra("order_id");
		minTime = intent.getStringExtra("mintime");
		if (TextUtils.isEmpty(minTime)) {
			minTime = DateUtil.getCurrentDate();
		}
		// The title depends on the mode, which subclasses may fix through isChooser.
		titleView.setText(isChooser() ? R.string.cmy_str_choose_merchant_title
				: R.string.cmy_str_merchant_title);

		// Without a stored location CMYBaiduActivity builds no map view, but the lifecycle calls
		// of CMYMapActivity need one.
		if (mapView == null) {
			mapView = new MapView(this);
		}
		mapViewLayout.addView(mapView);
		initMap();

		allMerchants = new ArrayList();
		// The same adapter serves both the list and the map; its flag is true when merchants are
		// only shown.
		merchantListAdapter = new MerchantAdapter(this, !isChooser());
		mapAdapter = merchantListAdapter;
		merchantListAdapter.setListener(this);
		merchantList.setAdapter(merchantListAdapter);
		// Only a chooser makes the panel under the map clickable.
		if (isChooser()) {
			merchantBottomLayout.setOnClickListener(this);
		}

		requestSupplierList();
	}

	/**
	 * True when the screen returns a merchant and a date.
	 */
	protected boolean isChooser() {
		// Read from the intent on every call; a subclass can override it to force a mode.
		return "yes".equals(getIntent().getStringExtra("is_coupon"));
	}

	/**
	 * Books the chosen merchant and date for the coupon's order (requestType 72).
	 */
	void book(String date) {
		chosenDate = date;
		requestType = 72;
		// A cart line only takes the shop and the date back; its order is booked at checkout.
		if ("yes".equals(getIntent().getStringExtra("is_cart"))) {
			// case 72 never reads json, so null can be passed and the result is returned at once.
			onResponse(null);
			return;
		}
		showProgress();
		RequestParams params = createRequestParams();
		params.put("order_id", orderId);
		// chosenMerchant must already be set by onMerchantChosen.
		params.put("supplier_id", String.valueOf(chosenMerchant.getSupplierId()));
		params.put("app_start_time", date);
		ApiClient.requestApi("chooseSupplier", params, requestCallback);
	}

	@Override
	public void onResponse(JsonObject json) {
		switch (requestType) {
		case 70: // 商家列表
			// Each list reply replaces all earlier merchants, and listMerchants points at the same
			// list.
			supplierJson = json.getJsonArray("data");
			allMerchants = new ArrayList();
			for (int i = 0; i < supplierJson.length(); i++) {
				allMerchants.add(readMerchant(supplierJson.getJsonObject(i)));
			}
			listMerchants = allMerchants;
			updateDistances();
			merchantListAdapter.setItems(allMerchants);
			// With no merchants, showMerchant is not called and the panel is not filled.
			if (allMerchants.size() > 0) {
				showMerchant((Merchant) allMerchants.get(0));
			}
			break;
		case 72: // 已预约
			showToastRes(R.string.cmy_str_book_success);
			Intent data = new Intent();
			data.putExtra("key_intent_supplier_id", String.valueOf(chosenMerchant.getSupplierId()));
			data.putExtra("key_intent_supplier_name", chosenMerchant.getSupplierName());
			data.putExtra("key_intent_supplier_date", chosenDate);
			data.putExtra("key_intent_supplier_add", chosenMerchant.getAddr());
			data.putExtra("key_intent_supplier_phone", chosenMerchant.getMobile());
			// x is the longitude and y the latitude, as Merchant(x, y, ...) takes them
			data.putExtra("key_intent_supplier_x", String.valueOf(chosenMerchant.getLocationY()));
			data.putExtra("key_intent_supplier_y", String.valueOf(chosenMerchant.getLocationX()));
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * location_x (longitude) goes to locationY and location_y (latitude) to locationX, as the
	 * Merchant(x, y, ...) constructor stores them.
	 */
	private static Merchant readMerchant(JSONObject item) {
		Merchant merchant = new Merchant();
		merchant.setSupplierId(item.optInt("supplier_id"));
		merchant.setSupplierName(item.optString("supplier_name"));
		merchant.setAddr(item.optString("addr"));
		// A missing score or coordinate reads as 0.
		merchant.setTotalScore((float) item.optDouble("total_score", 0));
		merchant.setLocationY(item.optDouble("location_x", 0));
		merchant.setLocationX(item.optDouble("location_y", 0));
		merchant.setMobile(item.optString("mobile"));
		merchant.setAreaId(item.optInt("area_id"));
		return merchant;
	}

	/**
	 * Distances to the located position, for sorting by distance; 0 while none is known.
	 */
	final void updateDistances() {
		for (int i = 0; i < allMerchants.size(); i++) {
			Merchant merchant = (Merchant) allMerchants.get(i);
			// distanceToCurrent gets latitude first, because locationX holds the latitude.
			merchant.setDistance(distanceToCurrent(merchant.getLocationX(),
					merchant.getLocationY()));
		}
		// The list is redrawn so rows show the new distances.
		merchantListAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills the panel under the map and centres the map on the merchant. In a chooser a tap on the
 * panel chooses this merchant.
	 */
	final void showMerchant(Merchant merchant) {
		shownMerchant = merchant;
		merchantNameText.setText(merchant.getSupplierName());
		merchantRatingBar.setRating(merchant.getTotalScore());
		merchantAddrText.setText(merchant.getAddr());
		merchantBottomLayout.setVisibility(View.VISIBLE);
		locateIcon.setVisibility(View.GONE);
		// LatLng takes latitude first, which is held in locationX.
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
				merchant.getLocationX(), merchant.getLocationY())));
	}

	@Override
	public void onLocationReceived() {
		updateDistances();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Ignored until a merchant is shown; only a chooser has set this listener on the panel.
		if (v.getId() == R.id.merchant_bottom_layout && shownMerchant != null) {
			onMerchantChosen(shownMerchant.getSupplierId(), v);
		}
	}

	/**
	 * A merchant's choose button: the date picker opens, from minTime on.
	 */
	@Override
	public final void onMerchantChosen(int supplierId, View view) {
		// A linear search: with duplicate ids the last match wins, and an id that is not found
		// keeps the previous choice.
		for (int i = 0; i < allMerchants.size(); i++) {
			Merchant merchant = (Merchant) allMerchants.get(i);
			if (merchant.getSupplierId() == supplierId) {
				chosenMerchant = merchant;
			}
		}
		// One listener object fills both callback parameters of the popup.
		MerchantDatePickListener listener = new MerchantDatePickListener(this);
		new DatePopupWindow().show(this, view, "", minTime, "", listener, listener);
	}

	@Override
	public final double calculateDistance(double lat, double lng) {
		// Lets the adapter ask for a distance measured the same way as updateDistances.
		return distanceToCurrent(lat, lng);
	}
}
