/*
 * Ignores which view was clicked: every row with this listener triggers the same
 * submitMaintainSelection on the activity.
 */
package com.evravex.wireless.activity;

import android.view.View;

/**
 * A timeline row's content: sends the serious items to the program screen.
 */
final class PlanItemClickListener implements View.OnClickListener {
	final CMYMaintainPlanActivity activity;

	PlanItemClickListener(CMYMaintainPlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.submitMaintainSelection();
	}
}
