/*
 * Maintenance center: it inflates a layout into the base scroll view with three entry rows and a
 * goods list, then loads goods for the current car's model through "baoyangCenter". The reply
 * fills defaultItems and copies them into hotItems and priceItems, then the adapter shows the
 * default order and the sort state resets. The rows open the add-car guide or the maintain-program
 * screen with type 1 or 2.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.common.view.CMYListViewForScrollView;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.service.GoodsItem;
import com.evravex.wireless.util.NetworkUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class CMYMaintainCenterActivity extends CMYBaseCenterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Assigned before super.onCreate, so the value is already in place while the base class's
		// creation runs.
		pullEnabled = NetworkUtils.isNetworkAvailable();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_base);

		loadContent();
	}
	
	@Override
	protected final void loadContent(){
		
		initTopBar();
		titleView.setText(R.string.cmy_str_maintain_center);
		
		initScrollView();
		
		// Inflated without a parent and added to the scroll view only after initViews has bound
		// its parts.
		View maintainCenterView = LayoutInflater.from(context).inflate(R.layout.layout_maintain_center, null);
		
		maintainCenterView.findViewById(R.id.maintain_center_check_layout).setOnClickListener(this);
		maintainCenterView.findViewById(R.id.maintain_center_recommend_layout).setOnClickListener(this);
		maintainCenterView.findViewById(R.id.maintain_center_deep_layout).setOnClickListener(this);

		goodsListView = (CMYListViewForScrollView) maintainCenterView.findViewById(R.id.list_scroll);
		
		initViews(maintainCenterView);
		
		scrollView.addView(maintainCenterView);	
		
		// The first load goes through the same path as pull-to-refresh.
		onRefresh();
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		
		// 76 routes the reply to case 76. The current car must be set, because its model is read
		// without a null check.
		requestType = 76;
		
		showProgress();
		
		RequestParams params = createRequestParams();
		
		String model = CMYApplication.getInstance().getCurrentCar().getModel();
		
		params.put("car_model", model);
		
		ApiClient.requestApi("baoyangCenter", params,requestCallback);
	}

	@Override
	public final void onResponse(JsonObject object) {

		handleResponse(object);
		
		switch (requestType) {
		case 76:
			JsonArray jsonArray = object.getJsonArray("data");

			// Each reply builds a new default list. The hot and price lists are cleared and
			// refilled with the same items, so all three start in server order.
			defaultItems = new ArrayList<GoodsItem>();

			// An empty array shows the empty layout and hides the list; otherwise the reverse.
			if(jsonArray.length() > 0){
				emptyLayout.setVisibility(View.GONE);
				goodsListView.setVisibility(View.VISIBLE);
			}else{
				emptyLayout.setVisibility(View.VISIBLE);
				goodsListView.setVisibility(View.GONE);
			}
			
			for (int i = 0; i < jsonArray.length(); i++) {
				JsonObject jsonObj = jsonArray.getJsonObject(i);

				GoodsItem good = new GoodsItem(jsonObj);
				
				defaultItems.add(good);
			}
			
			hotItems.clear();
			hotItems.addAll(defaultItems);	
			
			priceItems.clear();
			priceItems.addAll(defaultItems);	
			
			listAdapter.setItems(defaultItems);
			
			resetSort();
			
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		super.onClick(v);
		
		Intent intent;
		
		switch (v.getId()) {
		
		case R.id.maintain_center_check_layout:	
			
				intent = new Intent();
				intent.setClass(context, CMYGuideAddCarActivity.class);
				// key_from "plan" is passed on; the program rows differ only in key_intent_type, 1
				// or 2.
				intent.putExtra("key_from", "plan");
				startActivity(intent);

				applyPushAnimation();
			
			break;
			
		case R.id.maintain_center_recommend_layout:
			intent = new Intent(context, CMYMaintainProgramActivity.class);
			intent.putExtra("key_intent_type", 1);
			startActivity(intent);
			applyPushAnimation();
			break;
			
		case R.id.maintain_center_deep_layout:
			intent = new Intent(context, CMYMaintainProgramActivity.class);
			intent.putExtra("key_intent_type", 2);
			startActivity(intent);
			applyPushAnimation();
			break;

		default:
			break;
		}
	}

}
