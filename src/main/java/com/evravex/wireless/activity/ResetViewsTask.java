/*
 * Refreshes the result screen: resets the progress display to activity.progress, reloads the three
 * adapters from their item lists, scrolls to the top and then calls refreshLists. It touches
 * views, so it must run on the UI thread.
 */
package com.evravex.wireless.activity;

final class ResetViewsTask implements Runnable {
	final CMYMaintainResultActivity activity;
	ResetViewsTask(CMYMaintainResultActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.resetProgress(activity.progress);
		activity.keepAdapter.setItems(activity.keepItems);
		activity.unknownAdapter.setItems(activity.unknownItems);
		activity.seriousAdapter.setItems(activity.seriousItems);
		/*
		 * 回到顶部
		 */
		activity.scrollView.smoothScrollTo(0, 0);
		activity.refreshLists();
	}
}
