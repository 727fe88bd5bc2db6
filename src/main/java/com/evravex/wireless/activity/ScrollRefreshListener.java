/*
 * Forwards the pull-to-refresh gesture to the activity's own onRefresh method, so the activity
 * decides what a refresh reloads.
 */
package com.evravex.wireless.activity;

import com.evravex.pullrefresh.OnRefreshListener;

final class ScrollRefreshListener implements OnRefreshListener {
	final CMYActivity activity;

	ScrollRefreshListener(CMYActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.onRefresh();
	}

	// A scroll view never loads more.
	@Override
	public final void onLoadMore() {}
}
