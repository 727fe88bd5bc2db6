/*
 * Runs on the handler's looper, so the adapter changes happen on that thread whatever thread
 * posted the step.
 */
package com.evravex.wireless.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the timeline step messages posted by the plan screen's run(): moves the car marker to
 * step arg1 and marks the animation done after the last step.
 */
final class PlanMessageCallback implements Handler.Callback {
	final CMYMaintainPlanActivity activity;

	PlanMessageCallback(CMYMaintainPlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		activity.planAdapter.updateItems(activity.planItems, msg.arg1);
		// With 3 items in the current month, step 4 and later mark the animation done.
		if (msg.arg1 >= activity.countCurrentMonthItems() + 1) {
			activity.animationDone = true;
		}
		return true;
	}
}
