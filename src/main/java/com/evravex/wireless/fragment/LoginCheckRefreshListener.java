/*
 * Pull-to-refresh handler for a fragment's refreshBase. With a valid session it sets loading and
 * reloads, otherwise it only ends the refresh; load-more does nothing.
 */
package com.evravex.wireless.fragment;

import com.evravex.pullrefresh.OnRefreshListener;
import com.evravex.wireless.application.CMYApplication;

final class LoginCheckRefreshListener implements OnRefreshListener {
	final CMYFragment fragment;

	LoginCheckRefreshListener(CMYFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		if (CMYApplication.getInstance().getSessionManager().isValid()) {
			fragment.loading = true;
			fragment.loadData();
		} else {
			fragment.completeRefresh(fragment.refreshBase);
		}
	}

	@Override
	public final void onLoadMore() {}
}
