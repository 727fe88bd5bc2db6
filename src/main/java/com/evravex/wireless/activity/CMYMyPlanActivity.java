/*
 * Lists the plan items the application already holds, without any request. An empty-data layout
 * shows when there are none.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.PlanDetailAdapter;
import com.evravex.wireless.application.CMYApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * My plan: every service item of the calendar (the application's plan items, as getMenology
 * gave them). A tap opens that item's month in the plan detail.
 */
public class CMYMyPlanActivity extends CMYActivity {

	List planItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_my_plan);
		initTopBar();
		titleView.setText(R.string.cmy_str_plan_mine);
		planItems = CMYApplication.getInstance().getItems();
		// The application may not hold the items yet; an empty list keeps the adapter and the size
		// check below working.
		if (planItems == null) {
			planItems = new ArrayList();
		}
		ListView planList = (ListView) findViewById(R.id.my_plan_list);
		PlanDetailAdapter adapter = new PlanDetailAdapter(context);
		adapter.setItems(planItems);
		planList.setAdapter(adapter);
		// Taps go to MyPlanItemClickListener, which is given this activity.
		planList.setOnItemClickListener(new MyPlanItemClickListener(this));
		RelativeLayout emptyLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
		emptyLayout.setVisibility(planItems.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onResponse(JsonObject json) {
	}
}
