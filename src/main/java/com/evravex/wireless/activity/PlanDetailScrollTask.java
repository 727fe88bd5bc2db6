/*
 * Scrolls scrollView to its top with fullScroll(FOCUS_UP), which also moves focus to the topmost
 * focusable child.
 */
package com.evravex.wireless.activity;

import android.view.View;

final class PlanDetailScrollTask implements Runnable {
	final CMYPlanDetailActivity activity;
	PlanDetailScrollTask(CMYPlanDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		/*
		 * 回到顶部
		 */
		activity.scrollView.fullScroll(View.FOCUS_UP);
	}
}
