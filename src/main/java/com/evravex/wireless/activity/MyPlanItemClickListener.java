/*
 * Turns a tapped plan item into a year and a zero-based month index, both as strings, for the plan
 * detail screen.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evravex.wireless.service.PlanItem;

/**
 * Opens the plan detail of the tapped item's month ("yyyy-MM" of its service time).
 */
final class MyPlanItemClickListener implements AdapterView.OnItemClickListener {
	final CMYMyPlanActivity activity;

	MyPlanItemClickListener(CMYMyPlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String yearMonth = ((PlanItem) activity.planItems.get(position)).getYearMonth();
		// A value this short cannot hold yyyy-MM, so the tap does nothing.
		if (yearMonth.length() < 7) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("key_year", yearMonth.substring(0, 4));
		// Month 07 becomes key_position 6. A non-numeric month throws NumberFormatException.
		intent.putExtra("key_position", String.valueOf(Integer.parseInt(yearMonth.substring(5, 7)) - 1));
		activity.startActivityWithIntent(CMYPlanDetailActivity.class, intent);
	}
}
