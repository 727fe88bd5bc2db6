/*
 * Fetches the current promotions once on open and shows them in a list, with an empty-data layout
 * when there are none. The adapter is built on the same activities list that onResponse refills.
 * Taps are handled by NewActivityClickListener.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.NewActivitiesAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.NewActivities;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新活动: the current promotions (act getNewActivities). A tap opens the promotion's page in
 * CMYWebActivity.
 */
public class CMYNewActivitiesActivity extends CMYActivity {

	private RelativeLayout noDataLayout;
	NewActivitiesAdapter adapter;
	List activities = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_new_activities);
		initTopBar();
		titleView.setText(R.string.cmy_str_new_activities_title);

		ListView activityList = (ListView) findViewById(R.id.new_activities_list);
		adapter = new NewActivitiesAdapter(this, activities);
		activityList.setAdapter(adapter);
		activityList.setOnItemClickListener(new NewActivityClickListener(this));
		noDataLayout = (RelativeLayout) findViewById(R.id.nodata_layout);

		requestType = 92;
		showProgress();
		// No paging or extra parameters: only the common request parameters are sent.
		ApiClient.requestApi("getNewActivities", createRequestParams(), requestCallback);
	}

	@Override
	public final void onReload() {
		super.onReload();
		// Shown whatever the list holds, so after this reload the empty layout always covers the
		// screen.
		noDataLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onResponse(JsonObject json) {
		switch (requestType) {
		case 92:
			// Cleared first, so a second response replaces the list instead of appending to it.
			activities.clear();
			JsonArray array = json.getJsonArray("data");
			for (int i = 0; i < array.length(); i++) {
				activities.add(new NewActivities(array.getJsonObject(i)));
			}
			// Visible only when the server returned no promotions.
			noDataLayout.setVisibility(activities.size() == 0 ? View.VISIBLE : View.GONE);
			adapter.setItems(activities);
			break;
		default:
			break;
		}
	}
}
