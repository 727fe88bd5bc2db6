/*
 * Sends a tap on the timeline header into the add-car guide, marked as coming from the plan.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.view.View;

import com.evravex.wireless.application.CMYApplication;

/**
 * The "current mileage and time" header of the timeline: opens the maintenance check to update
 * them, like the edit icon.
 */
final class HeaderClickListener implements View.OnClickListener {
	final CMYMaintainPlanActivity activity;

	HeaderClickListener(CMYMaintainPlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The source is marked in two places, the app-wide guide source and the key_from extra,
		// both with plan.
		CMYApplication.getInstance().setGuideSource("plan");
		Intent intent = new Intent();
		intent.putExtra("key_from", "plan");
		activity.startActivityWithIntent(CMYGuideAddCarActivity.class, intent);
	}
}
