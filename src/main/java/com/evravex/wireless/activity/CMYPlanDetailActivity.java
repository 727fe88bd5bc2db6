/*
 * Lists the plan items for one month, given as year and month-index string extras, by filtering
 * the application's cached plan items on their year-month key. The generate button joins those
 * items' pids with commas, passes them to CMYMyProgramActivity and closes this screen.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.common.view.CMYListViewForScrollView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.PlanDetailAdapter;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.service.PlanItem;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.ToastManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CMYPlanDetailActivity extends CMYActivity {

	ScrollView scrollView = null;
	private CMYListViewForScrollView planListView;
	private PlanDetailAdapter planAdapter;
	private TextView dateView;
	/**
	 * Zero-based month index from key_position; the shown month is position + 1.
	 */
	private int position;
	private int year;
	private List planItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_plan_detail);
		Intent intent = getIntent();
		initTopBar();
		findViewById(R.id.generate_my_plan).setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.plan_detail_sv);
		planListView = (CMYListViewForScrollView) findViewById(R.id.list_scroll);
		planAdapter = new PlanDetailAdapter(context);
		planListView.setAdapter(planAdapter);

		dateView = (TextView) findViewById(R.id.plan_detail_date);
		if (intent.hasExtra("key_position")) {
			// Both extras must be numeric strings or parseInt throws. key_year is read only when
			// key_position is present.
			position = Integer.parseInt(intent.getExtras().getString("key_position"));
			year = Integer.parseInt(intent.getExtras().getString("key_year"));
			dateView.setText(String.format(getResources().getString(R.string.cmy_str_date), year, position + 1));
			List allPlanList = CMYApplication.getInstance().getItems();
			planItems = new ArrayList();
			// 年-月，月份补零
			String yearMonth = year + (position + 1 < 10 ? ("-0" + (position + 1)) : ("-" + (position + 1)));
			// Only exact string matches are kept, so a key padded any other way never matches.
			for (PlanItem item : (List<PlanItem>) allPlanList) {
				if (item.getYearMonth().equals(yearMonth)) {
					planItems.add(item);
				}
			}
			planAdapter.setItems(planItems);

			titleView.setTextColor(getResources().getColor(R.color.cmy_font_light));
			titleView.setText(String.format(getResources().getString(R.string.cmy_str_my_plan, position + 1)));
			// The scroll task is posted to the handler's queue, so it runs after this setup
			// finishes.
			handler.post(new PlanDetailScrollTask(this));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.generate_my_plan:
			// planItems is null when the activity started without key_position, which leads to the
			// no-data toast.
			if (planItems != null && planItems.size() > 0) {
				StringBuilder sb = new StringBuilder();
				Iterator iter = planItems.iterator();
				String pids = "";
				while (iter.hasNext()) {
					PlanItem item = (PlanItem) iter.next();
					sb.append(item.getPid()).append(",");
				}
				pids = sb.toString();
				if (!TextUtils.isEmpty(pids)) {
					// After the loop every pid is followed by a comma, for example "5,8,", and
					// removeLastChar is applied to that string.
					pids = TextFormatUtils.removeLastChar(pids);
				}
				Intent intent = new Intent();
				intent.putExtra("key_from", "plan_detail");
				intent.putExtra("key_pids", pids);
				startActivityWithIntent(CMYMyProgramActivity.class, intent);
				// This screen closes once the program screen is started.
				finish();
			} else {
				ToastManager.getInstance().show(R.string.cmy_str_no_data);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public final void onResponse(JsonObject jo) {

	}
}
