/*
 * Base for the paged order list tabs. initView builds the list, an adapter over a single shared
 * list, and the empty view; subclasses then set orderType and call requestOrders, ten rows per
 * page. onResponse appends the parsed UniteOrder objects and calls markLoaded, loadData starts
 * over from page 1, and onDataRefresh asks for the next page.
 */
package com.evravex.wireless.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evravex.common.json.JsonObject;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.OrderListAdapter2;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.UniteOrder;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 订单列表基类
 */
public abstract class CMYOrderBaseFragment extends
		CMYFragment {
	// 数据列表
	private List orderList = null;
	// 适配器
	private OrderListAdapter2 adapter = null;
	// 没有数据时的提示
	private RelativeLayout noDataLayout = null;

	// 父activity
	Activity activity = null;
	// 缓存的rootView
	View rootView = null;

	//订单的类型，0:全部订单 1:待付款 2:待取车 3:待服务 4:待评价
	public String  orderType = "";
	private ListView orderListView = null ;
	// 是否为加载更多
	private boolean isLoadMore = false;

	// 初始化view
	protected final void initView(View view) {
		// initView must run before loadData or onResponse, because it creates orderList, the
		// adapter and noDataLayout.
		hasPageStyle = true;

		orderList = new ArrayList();
		// 订单列表
		listView = (PullToRefreshListView) view
				.findViewById(R.id.message_listview);

		orderListView = (ListView)listView.getRefreshableView();
		// 初始化下拉刷新
		initListView();

		// The adapter is built over this same orderList, which loadData clears and onResponse
		// appends to.
		adapter = new OrderListAdapter2(activity, orderList);
		orderListView.setAdapter(adapter);
		orderListView.setDividerHeight(0);
		orderListView.setVerticalScrollBarEnabled(false);
		orderListView.setCacheColorHint(0);

		noDataLayout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
	}

	@Override
	public final void loadData() {
		// A reload clears the list and resets the page to 1, so later rows are not appended to
		// stale ones.
		isLoadMore = false;
		pageIndex = 1;
		orderList.clear();
		requestOrders("1");
	}

	@Override
	public final void onDataRefresh() {
		// The next page is appended to the list; onDataLoaded steps pageIndex back when that load
		// fails.
		isLoadMore = true;
		pageIndex++;
		requestOrders(String.valueOf(pageIndex));
	}
	
	public final void requestOrders(String p){
		RequestParams params = createRequestParams();
		params.put("order_type",orderType);
		params.put("p", p);
		// Every page asks for 10 rows, along with the current orderType and page number.
		params.put("pageRows", String
				.valueOf(10));

		ApiClient.requestApi("myOrderList", params, responseHandler);
	}

	@Override
	public final void onResponse(JsonObject response) {
		// Called before parsing, so any response, even one that fails to parse, counts as loaded.
		markLoaded();
		try {
			JSONArray orders = response.getJsonArray("data");
			for (int i = 0; i <orders.length();i++) {
				JSONObject obj = (JSONObject) orders.get(i);
				UniteOrder order = new UniteOrder(obj);
				orderList.add(order);
			}

			// An empty further page shows a "no more" notice and leaves the list and empty view as
			// they were.
			if (isLoadMore && orders.length() == 0) {
				//没有更多
				String nomore = getResources().getString(R.string.cmy_str_error_nomore);
				ToastManager.getInstance().show(nomore);
			} else {
				if (orderList.size() > 0) {
					noDataLayout.setVisibility(View.GONE);
				} else {
					noDataLayout.setVisibility(View.VISIBLE);
				}
				adapter.setOrders(orderList);
			}
		} catch (Exception e) {
		}

	}
	
	@Override
	public final void onDataLoaded() {
		super.onDataLoaded();
		// On failure the empty view is shown only when no earlier page filled the list, and a
		// further page that failed is asked for again by the next load.
		if (isLoadMore) {
			pageIndex--;
		}
		noDataLayout.setVisibility(orderList.size() > 0 ? View.GONE : View.VISIBLE);
	}
	
	protected abstract void markLoaded();
}
