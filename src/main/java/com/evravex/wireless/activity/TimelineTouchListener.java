/*
 * Blocks drag scrolling on the timeline list while still letting taps reach it.
 */
package com.evravex.wireless.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the timeline list from scrolling on its own: moves are consumed, taps pass through.
 */
final class TimelineTouchListener implements View.OnTouchListener {
	TimelineTouchListener(CMYMaintainPlanActivity activity) {
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning true for ACTION_MOVE consumes drags, so the list does not scroll; down and up
		// return false, so clicks still reach the rows.
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}
}
