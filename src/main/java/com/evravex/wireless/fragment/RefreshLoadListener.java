/*
 * Pull-to-refresh handler for a fragment's listView. Refresh reloads from the start when the
 * session is valid and otherwise only ends the refresh, while load-more hands over to the
 * fragment's onDataRefresh.
 */
package com.evravex.wireless.fragment;

import com.evravex.pullrefresh.OnRefreshListener;
import com.evravex.wireless.application.CMYApplication;

final class RefreshLoadListener implements OnRefreshListener {
	final CMYFragment fragment;

	RefreshLoadListener(CMYFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		if (CMYApplication.getInstance().getSessionManager().isValid()) {
			fragment.loading = true;
			fragment.loadData();
		} else {
			fragment.completeRefresh(fragment.listView);
		}
	}

	@Override
	public final void onLoadMore() {
		fragment.onDataRefresh();
	}
}
