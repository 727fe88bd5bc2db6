/*
 * Lists the member's purchased VIP products in a pull-to-refresh list and lets the member cancel
 * one of them. onCreate builds the shared packages list and its adapter, then calls onRefresh,
 * which clears the list and requests getMyVipProduct. onResponse branches on the shared
 * requestType field: 21 appends the parsed records and toggles the empty-state layout, and 22
 * removes the cancelled record. onIdSelected is called through the adapter's listener; it stores
 * cancelId and sends cancelVipProduct. Because requestType holds only the most recent request,
 * each response is interpreted as whichever request was sent last.
 */
package com.evravex.wireless.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.DiscountActionListener;
import com.evravex.wireless.adapter.DiscountPackageAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.VipPurchaseRecord;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMYDiscountPackageActivity extends CMYActivity implements
		DiscountActionListener {

	private ImageView backButton = null;
	private TextView titleText = null;
	private Button allButton = null;
	private RelativeLayout emptyLayout = null;
	private ListView packageListView = null;
	private List<VipPurchaseRecord> packages = null;
	private DiscountPackageAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_discountpackage);
		// The list is created before the adapter so that the adapter and the response handler
		// share the same instance.
		packages = new ArrayList<VipPurchaseRecord>();
		listView = (PullToRefreshListView) findViewById(R.id.message_listview);
		packageListView = (ListView) listView.getRefreshableView();
		initListView();
		adapter = new DiscountPackageAdapter(this, packages, imageLoader, displayOptions);
		packageListView.setAdapter(adapter);
		packageListView.setVerticalScrollBarEnabled(false);
		packageListView.setDividerHeight(0);
		packageListView.setCacheColorHint(Color.TRANSPARENT);
		adapter.setListener(this);
		backButton = (ImageView) findViewById(R.id.top_action_back);
		titleText = (TextView) findViewById(R.id.top_action_title);
		titleText.setText(R.string.cmy_fragment_mine_discount);
		allButton = (Button) findViewById(R.id.cmy_discountpackage_button);
		emptyLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
		showProgress();
		// The first load goes through onRefresh, after emptyLayout has been found, because the
		// response handler sets that layout's visibility.
		onRefresh();
		backButton.setOnClickListener(this);
		allButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_action_back:
			finish();
			break;
		case R.id.cmy_discountpackage_button:
			startActivityOf(CMYDiscountPackageAllActivity.class);
			break;
		default:
			break;
		}

	}

	@Override
	public final void onRefresh() {
		// The list is cleared before sending the request because the response only appends, so old
		// rows would otherwise be duplicated.
		packages.clear();
		requestType = 21;
		RequestParams requestParams = createRequestParams();
		ApiClient.requestApi("getMyVipProduct", requestParams,
				requestCallback);
	}

	@Override
	public final void onReload() {
		// After the base reload runs, the empty-state layout is shown.
		super.onReload();
		emptyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onResponse(JsonObject responseData) {
		switch (requestType) {
		case 21:
			JSONObject object = responseData
					.getJSONObject("data");
			// A JSONException stops the loop early; records parsed before it stay in the list, and
			// the empty state still depends on how many were added.
			try {
				JSONArray array = object
						.getJSONArray("product_list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = (JSONObject) array.get(i);
					VipPurchaseRecord vipPurchaseRecord = new VipPurchaseRecord(
							json);
					packages.add(vipPurchaseRecord);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (packages.size() > 0) {
				emptyLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
			}
			adapter.setItems(packages);
			break;
		case 22:
			for (int i = 0; i < packages.size(); i++) {
				// Only the first record whose vip buy id equals cancelId is removed; if none
				// matches, the list stays unchanged.
				if (packages.get(i).getVipBuyId().equals(cancelId)) {
					packages.remove(i);
					break;
				}
			}
			adapter.setItems(packages);
			break;
		default:
			break;
		}

	}

	/**
	 * This is set by onIdSelected and read when the type-22 response arrives.
	 */
	String cancelId = "";

	@Override
	public final void onIdSelected(String id) {
		cancelId = id;
		// The request type is set before sending, because onResponse chooses its parsing by this
		// value.
		requestType = 22;
		showProgress();
		RequestParams requestParams = createRequestParams();
		requestParams.put("vip_buy_id", id);
		ApiClient.requestApi("cancelVipProduct",
				requestParams, requestCallback);
	}
}
