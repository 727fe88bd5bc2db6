/*
 * Shows all of the user's orders in a pull-to-refresh list fed by paged "myOrderList" requests.
 * onRefresh and onLoadMore set the page number and the isLoadingMore flag, requestOrderList sends
 * the request, and onResponse appends the returned orders to orderList and refreshes the adapter.
 * Because onResponse only appends, onRefresh has to clear the list before its request goes out.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evravex.common.json.JsonObject;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.OrderListAdapter2;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.UniteOrder;
import com.evravex.wireless.view.SingleLayoutListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表：all orders
 * 
 */
public class CMYOrderAllActivity extends CMYActivity implements View.OnClickListener {

	List orderList = null;
	private OrderListAdapter2 orderAdapter = null;
	SingleLayoutListView orderListView = null;
	private LinearLayout topLayout = null;
	private RelativeLayout noDataLayout = null;
	private ListView contentListView = null;
	/**
	 * Tells onResponse whether the pending reply is a next page, so that an empty reply means no
	 * more orders rather than no orders at all.
	 */
	private boolean isLoadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		autoLoadMore = true;
		setContentView(R.layout.cmy_fragment_order);
		topLayout = (LinearLayout) findViewById(R.id.top_layout);
		topLayout.setVisibility(View.VISIBLE);
		initTopBar();
		titleView.setText("全部订单");
		orderList = new ArrayList();
		noDataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
		listView = (PullToRefreshListView) findViewById(R.id.message_listview);
		contentListView = listView.getRefreshableView();
		initListView();
		orderAdapter = new OrderListAdapter2(this, orderList);
		contentListView.setAdapter(orderAdapter);
		contentListView.setDividerHeight(0);
		contentListView.setVerticalScrollBarEnabled(false);
		contentListView.setCacheColorHint(0x00000000);
		showProgress();
		onRefresh();
	}

	@Override
	public final void onRefresh() {
		isLoadingMore = false;
		pageIndex = 1;
		orderList.clear();
		requestOrderList("1");
	}

	@Override
	public final void onLoadMore() {
		isLoadingMore = true;
		// Pages are 1-based: after the first page, the next load-more moves pageIndex from 1 to 2
		// and asks for "2".
		pageIndex++;
		requestOrderList(String.valueOf(pageIndex));
	}

	private void requestOrderList(String page) {
		RequestParams params = createRequestParams();
		params.put("p", page);
		// order_type is fixed at "0" for this list, and pageRows caps each page at 10 rows.
		params.put("order_type", "0");
		params.put("pageRows", String.valueOf(10));
		ApiClient.requestApi("myOrderList", params, requestCallback);
	}

	@Override
	public final void onResponse(JsonObject json) {
		
		try {
			JSONArray jsonArray = json.getJsonArray("data");
			// An empty next page only shows a toast and leaves the list and placeholder untouched;
			// an empty first page falls through and shows the no-data layout.
			if (isLoadingMore && jsonArray.length() == 0) {
				showToast(getResString(R.string.cmy_str_error_nomore));
				return;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				UniteOrder order = new UniteOrder(jsonObject);
				orderList.add(order);
			}			
			if(orderList.size() == 0){
				noDataLayout.setVisibility(View.VISIBLE);
			}else{
				noDataLayout.setVisibility(View.GONE);
			}
			orderAdapter.setOrders(orderList);
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public final void onReload() {
		super.onReload();
		noDataLayout.setVisibility(View.VISIBLE);
	}

}
