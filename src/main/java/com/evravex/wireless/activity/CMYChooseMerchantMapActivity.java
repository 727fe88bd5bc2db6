/*
 * Shows one merchant passed in the intent. The list and mode switches are hidden, the panel is
 * filled and the map is centred on the merchant. When navigation is asked for, a tap on the panel
 * hands a geo URI to whichever app handles ACTION_VIEW.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.evravex.wireless.R;
import com.evravex.wireless.service.Merchant;

/**
 * 商家位置: one merchant (intent_merchant_obj) on the map with its name, rating and address. With
 * intent_navi "true" a tap on that panel starts navigation in a map app.
 */
public class CMYChooseMerchantMapActivity extends CMYMapActivity {

	Merchant merchant = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is required; every later step reads from it.
		merchant = (Merchant) getIntent().getSerializableExtra("intent_merchant_obj");
		titleView.setText(R.string.cmy_str_merchant_title);
		// a single merchant has no list to switch to
		rightLayout.setVisibility(View.GONE);
		chooseLayout.setVisibility(View.GONE);
		merchantListLayout.setVisibility(View.GONE);
		mapLayout.setVisibility(View.VISIBLE);

		// Without a stored location CMYBaiduActivity builds no map view, but the lifecycle calls
		// of CMYMapActivity need one.
		if (mapView == null) {
			mapView = new MapView(this);
		}
		mapViewLayout.addView(mapView);
		initMap();

		merchantNameText.setText(merchant.getSupplierName());
		merchantRatingBar.setRating(merchant.getTotalScore());
		merchantAddrText.setText(merchant.getAddr());
		merchantBottomLayout.setVisibility(View.VISIBLE);
		// the map stays on the merchant when the own position comes in; "locate" still moves it
		followLocation = false;
		// LatLng takes latitude first, which is held in locationX.
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
				merchant.getLocationX(), merchant.getLocationY())));
		if ("true".equals(getIntent().getStringExtra("intent_navi"))) {
			// Only then is this screen the panel's listener, so the navigation branch below can
			// run.
			merchantBottomLayout.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.merchant_bottom_layout) {
			// geo URI: latitude,longitude and the merchant's name as the label
			String point = merchant.getLocationX() + "," + merchant.getLocationY();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point
					+ "?q=" + point + "(" + merchant.getSupplierName() + ")")));
		}
	}
}
