/*
 * Promotion list. loadData requests groupBuyList, and onResponse flattens the yy, ty and xstg
 * arrays under data into one list in that order, each item tagged with its group. The adapter gets
 * this same list, so a position from the adapter indexes it directly when a tap opens the detail
 * screen with the item's act id. A pull-down reloads everything, and an empty result swaps the
 * list for the no-data layout.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.BargainAdapter;
import com.evravex.wireless.adapter.PositionCallback;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.service.Promotion;

import java.util.ArrayList;
import java.util.List;

public class CMYBarginCenterActivity extends CMYActivity implements
		PositionCallback {
	private ListView promotionListView;
	private List dataList;
	private BargainAdapter adapter;
	private RelativeLayout emptyLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bargin_center);
		initTopBar();
		titleView.setText(R.string.cmy_str_bargain_center);
		// listView is assigned before initListView, which needs it.
		listView = (PullToRefreshListView) findViewById(R.id.bargin_list);
		promotionListView = (ListView) listView.getRefreshableView();
		initListView();
		emptyLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
		adapter = new BargainAdapter(context,imageLoader,displayOptions);
		promotionListView.setAdapter(adapter);
		promotionListView.setDividerHeight(0);
		promotionListView.setCacheColorHint(Color.TRANSPARENT);
		adapter.setListener(this);
		loadData();
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		loadData();
	}

	private void loadData() {
		showProgress();
		ApiClient.requestApi("groupBuyList",
				createRequestParams(), requestCallback);
	}

	@Override
	public final void onResponse(JsonObject json) {
		// Empty or error replies only show a toast here; the code below still reads data from the
		// reply.
		handleResponse(json);
		JsonObject data = json.getJsonObject("data");
		// A new list is made for each reply, so a reload replaces the items instead of appending
		// to them.
		this.dataList = new ArrayList();
		addItems(data, "yy");
		addItems(data, "ty");
		addItems(data, "xstg");
		if(dataList.size()>0){
			this.emptyLayout.setVisibility(View.GONE);
			this.promotionListView.setVisibility(View.VISIBLE);
		}else{
			this.emptyLayout.setVisibility(View.VISIBLE);
		   this.promotionListView.setVisibility(View.GONE);
		}
		adapter.setItems(dataList);
	}

	/**
	 * 添加数据
	 * @param data
	 * @param tag
	 */
	private void addItems(JsonObject data, String tag) {
		JsonArray array = data.getJsonArray(tag);
		for (int i = 0; i < array.length(); i++) {
			JsonObject item = array.getJsonObject(i);
			// The tag goes into each Promotion, so every item keeps its group.
			Promotion promotion = new Promotion(item, tag);
			this.dataList.add(promotion);
		}
	}

	@Override
	public final void onItemClick(int position) {
		// The position comes from the adapter, which holds this same dataList.
		Promotion promotion = (Promotion) this.dataList.get(position);
		
		Intent intent = new Intent();
		intent.putExtra("key_intent_act_id", promotion.getActId());
		startActivityWithIntent(CMYBarginDetailActivity.class, intent);
	}
}
