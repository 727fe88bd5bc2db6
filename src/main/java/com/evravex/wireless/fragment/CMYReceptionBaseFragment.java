/*
 * Pages through the "myCaseList" API into a pull-to-refresh list of ReceptionRecord items,
 * filtered by the status string each subclass sets. loadData restarts at page 1 with an empty
 * list, onDataRefresh asks for the next page, and both go through loadPage. Replies come back
 * through onResponse, which appends records, and failures come back through onDataLoaded.
 * pageIndex, loadingMore and dataList are the state these calls share, and the empty view follows
 * the list's size.
 */
package com.evravex.wireless.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evravex.common.json.JsonObject;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.ReceptionCenterAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.ReceptionRecord;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CMYReceptionBaseFragment extends
		CMYFragment {
	Activity activity = null;
	private List dataList = null;
	private ReceptionCenterAdapter adapter = null;
	private RelativeLayout noDataLayout = null;
	View rootView = null;
	/**
	 * Sent as the "status" parameter; subclasses set it before their first loadPage, otherwise the
	 * empty string is sent.
	 */
	String status = "";
	private ListView innerListView = null;
	private boolean loadingMore = false;

	/**
	 * Must run before any load, since it creates dataList; the adapter is given that same list
	 * instance, which onResponse appends to.
	 */
	protected final void initView(View view) {
		hasPageStyle = true;
		dataList = new ArrayList();
		this.listView = ((PullToRefreshListView) view
				.findViewById(R.id.message_listview));
		this.innerListView = ((ListView) this.listView.getRefreshableView());
		initListView();
		this.adapter = new ReceptionCenterAdapter(this.activity, this.dataList);
		this.innerListView.setAdapter(this.adapter);
		this.innerListView.setDividerHeight(0);
		this.innerListView.setVerticalScrollBarEnabled(false);
		this.innerListView.setCacheColorHint(0);
		this.noDataLayout = ((RelativeLayout) view
				.findViewById(R.id.nodata_layout));
	}

	protected abstract void markLoaded();

	@Override
	public final void loadData() {
		this.loadingMore = false;
		// Page 1 replaces everything, so the list is cleared before the request rather than when
		// the reply arrives.
		this.pageIndex = 1;
		this.dataList.clear();
		loadPage("1");
	}

	@Override
	public final void onDataRefresh() {
		// pageIndex is raised before the request: with pages 1 and 2 shown, load-more asks for
		// "3", and a failure makes onDataLoaded step it back to 2.
		this.loadingMore = true;
		this.pageIndex = this.pageIndex + 1;
		loadPage(String.valueOf(this.pageIndex));
	}

	@Override
	public final void onResponse(JsonObject response) {
		// Called before parsing, so even a reply without usable data marks the tab as loaded.
		markLoaded();
		try {
			JSONArray array = response.getJsonArray("data");
			// A reply with no "data" array changes neither the list nor the empty view.
			if (array != null) {
				if (this.dataList == null) {
					this.dataList = new ArrayList();
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array
							.get(i);
					ReceptionRecord record = new ReceptionRecord(
							object);
					this.dataList.add(record);
				}
				// An empty page during load-more only shows the "no more" toast and leaves the
				// list and empty view as they were.
				if ((this.loadingMore) && (array.length() == 0)) {
					String message = getResources().getString(
							R.string.cmy_str_error_nomore);
					ToastManager.getInstance().show(message);
				} else {
					if (this.dataList.size() > 0) {
						this.noDataLayout.setVisibility(View.GONE);
					} else {
						this.noDataLayout.setVisibility(View.VISIBLE);
					}
					this.adapter.setItems(this.dataList);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each request asks for 10 rows; the shown subclasses use status "0", "1" or "2".
	 */
	public final void loadPage(String pageIndex) {
		RequestParams params = createRequestParams();
		params.put("p", pageIndex);
		params.put("status", this.status);
		params.put("pageRows", Integer.valueOf(10));
		ApiClient.requestApi("myCaseList", params,
				this.responseHandler);
	}

	@Override
	public final void onDataLoaded() {
		super.onDataLoaded();
		// On failure the empty view is shown only when no earlier page filled the list, and a
		// further page that failed is asked for again by the next load.
		if (this.loadingMore) {
			this.pageIndex--;
		}
		this.noDataLayout.setVisibility(this.dataList.size() > 0 ? View.GONE : View.VISIBLE);
	}
}
