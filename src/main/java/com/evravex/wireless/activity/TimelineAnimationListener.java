/*
 * Hands control from the timeline animation to the plan screen's own run() once the car has
 * finished moving.
 */
package com.evravex.wireless.activity;

import android.view.animation.Animation;

/**
 * When the car has driven down the timeline, starts the step thread (the plan screen's run()).
 */
final class TimelineAnimationListener implements Animation.AnimationListener {
	final CMYMaintainPlanActivity activity;

	TimelineAnimationListener(CMYMaintainPlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// A new thread is started on every animation end, so the activity's run() executes off the
		// UI thread, and it starts again each time this method is called.
		new Thread(activity).start();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
