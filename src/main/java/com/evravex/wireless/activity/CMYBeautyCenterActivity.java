/*
 * Beauty center screen, built on the sortable list base. loadContent inflates a header and the
 * goods list into the shared scroll view, then calls onRefresh. onRefresh asks the meirongCenter
 * API for goods that match the current car's model. The response goes to showList. The three
 * header entries open the beauty manager screen or the beauty result screen with type 1 or 2.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evravex.common.json.JsonObject;
import com.evravex.common.view.CMYListViewForScrollView;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.util.NetworkUtils;
import com.loopj.android.http.RequestParams;

public class CMYBeautyCenterActivity extends CMYBaseCenterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate. The flag is true only while a network is available.
		pullEnabled = NetworkUtils.isNetworkAvailable();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_base);
		// loadContent ends by calling onRefresh, so the first request is sent while the screen is
		// being created.
		loadContent();
	}

	@Override
	protected final void loadContent() {
		initTopBar();
		titleView.setText(R.string.cmy_str_beauty_center);
		initScrollView();
		// The layout is inflated with no parent and is added to the scroll view only after
		// initViews has wired it up.
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_beauty_center, null);
		layout.findViewById(R.id.beauty_center_check_layout).setOnClickListener(this);
		layout.findViewById(R.id.beauty_center_recommend_layout).setOnClickListener(this);
		layout.findViewById(R.id.beauty_center_same_layout).setOnClickListener(this);
		// Must be assigned before initViews, which binds the adapter to goodsListView.
		goodsListView = (CMYListViewForScrollView) layout.findViewById(R.id.beauty_list);
		initViews(layout);
		scrollView.addView(layout);
		onRefresh();
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		// Request type 12 sends the response to showList.
		requestType = 12;
		showProgress();
		RequestParams rp = createRequestParams();
		// The request is filtered by the model of the app's current car.
		rp.put("car_model", CMYApplication.getInstance().getCurrentCar().getModel());
		ApiClient.requestApi("meirongCenter", rp, requestCallback);
	}

	@Override
	public final void onResponse(JsonObject result) {
		handleResponse(result);
		switch (requestType) {
		case 12:
			showList(result);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.beauty_center_check_layout:
			startActivity(new Intent(context, CMYBeautyManagerActivity.class));
			applyPushAnimation();
			break;
		case R.id.beauty_center_recommend_layout:
			Intent it = new Intent(context, CMYBeautyResultActivity.class);
			// Both entries open the same result activity. The type extra (1 or 2) is the only
			// difference between them.
			it.putExtra("key_intent_type", 1);
			startActivity(it);
			applyPushAnimation();
			break;
		case R.id.beauty_center_same_layout:
			Intent it2 = new Intent(context, CMYBeautyResultActivity.class);
			it2.putExtra("key_intent_type", 2);
			startActivity(it2);
			applyPushAnimation();
			break;
		}
	}

}
