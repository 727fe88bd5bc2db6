/*
 * Passes pull-to-refresh and load-more events straight to the activity's methods of the same name,
 * keeping no state.
 */
package com.evravex.wireless.activity;

import com.evravex.pullrefresh.OnRefreshListener;

final class ListRefreshListener implements OnRefreshListener {
	final CMYActivity activity;

	ListRefreshListener(CMYActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.onRefresh();
	}

	@Override
	public final void onLoadMore() {
		activity.onLoadMore();
	}
}
