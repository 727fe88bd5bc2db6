/*
 * Shows a calendar grid under a top bar titled with the plan string, and tapping any cell opens
 * CMYMyPlanActivity through PlanDetailItemClickListener. Back clicks go only to the superclass
 * handler, and responses are ignored.
 */
package com.evravex.wireless.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.CalendarAdapter;

/**
 * 保养计划
 * 
 */
public class CMYPlanDetailFragment extends CMYFragment implements View.OnClickListener {

	private CalendarAdapter calendarAdapter;
	private GridView calendarGrid;


	public CMYPlanDetailFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.cmy_fragment_my_plan, null);
		initTopBar(rootView);
		backView.setOnClickListener(this);
		goText.setText(R.string.cmy_str_plan_mine);
		
		calendarGrid = (GridView) rootView.findViewById(R.id.my_plan_calendar);
		// The adapter gets the host activity, so mActivity must already be set when the view is
		// created.
		calendarAdapter = new CalendarAdapter(mActivity);
		calendarGrid.setAdapter(calendarAdapter);
		calendarGrid.setOnItemClickListener(new PlanDetailItemClickListener(this));
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The switch has no cases, so every click, backView included, is handled only by
		// super.onClick.
		super.onClick(v);
		switch (v.getId()) {
		
		}

	}

	/**
	 * Left empty, so any successful reply routed to this fragment has no effect on the screen.
	 */
	@Override
	public final void onResponse(JsonObject jsonObject) {		
	}

}
