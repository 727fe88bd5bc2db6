/*
 * Shows a pull-to-refresh list of every discount package the server returns for the
 * getAllVipProduct call. onCreate builds the list view and the adapter over one shared
 * packageList, shows progress and calls onRefresh, which empties that list and sends the request.
 * The inherited requestCallback later passes the reply to onResponse, which fills the list,
 * toggles the no-data layout and hands the list back to the adapter. The back button only closes
 * the screen.
 */
package com.evravex.wireless.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.DiscountPackageAdapter2;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.Discount;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/*
 * 全部优惠套餐 
 */
public class CMYDiscountPackageAllActivity extends CMYActivity implements View.OnClickListener {

	private ImageView backButton = null;
	private TextView titleText = null;
	private RelativeLayout noDataLayout = null;

	private DiscountPackageAdapter2 adapter = null;
	private List packageList = null;

	private ListView packageListView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_discountpackageall);

		packageList = new ArrayList();
		// Fills the inherited listView field; the inner ListView it wraps is the one that receives
		// the adapter below.
		listView = (PullToRefreshListView) findViewById(R.id.message_listview);
		packageListView = (ListView) listView.getRefreshableView();
		initListView();

		// The adapter is built over the same packageList instance that onRefresh clears and
		// onResponse fills.
		adapter = new DiscountPackageAdapter2(this, packageList, imageLoader, displayOptions);
		packageListView.setAdapter(adapter);
		packageListView.setVerticalScrollBarEnabled(false);
		packageListView.setDividerHeight(0);
		packageListView.setCacheColorHint(Color.TRANSPARENT);

		backButton = (ImageView) findViewById(R.id.top_action_back);
		titleText = (TextView) findViewById(R.id.top_action_title);
		titleText.setText(R.string.cmy_str_program_getbuy);

		noDataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);

		// Progress is shown once here before the first load; onRefresh itself does not show it.
		showProgress();
		onRefresh();

		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.top_action_back: // 返回按钮
			this.finish();
			break;

		}
	}

	@Override
	public final void onRefresh() {
		// Clearing first makes a refresh replace the items rather than add to them, because
		// onResponse only appends.
		packageList.clear();

		RequestParams params = createRequestParams();
		ApiClient.requestApi("getAllVipProduct", params, requestCallback);
	}

	@Override
	public final void onReload() {
		super.onReload();
		noDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onResponse(JsonObject jsonObj) {
		JsonObject dataJsonObject = jsonObj.getJsonObject("data");
		JsonArray packageJsonArray = dataJsonObject
				.getJsonArray("product_list");
		// Each entry of data.product_list becomes one Discount, appended in server order; an empty
		// array leaves the list empty, so the no-data layout is shown.
		for (int i = 0; i < packageJsonArray.length(); i++) {
			JsonObject onePackageJsonObject = packageJsonArray.getJsonObject(i);
			Discount onePackage = new Discount(onePackageJsonObject);
			packageList.add(onePackage);
		}
		if (packageList.size() > 0) {
			noDataLayout.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
		}
		// The adapter gets the list again after filling so that it can redraw with the new
		// contents.
		adapter.setDiscountPackages(packageList);

	}

}
