/*
 * Keeps the list's last scroll state and calls loadMoreIfAtEnd once when scrolling stops and on
 * every scroll callback while a touch scroll or fling runs; the repeated calls start no second
 * load because loadingMore blocks it.
 */
package com.evravex.pullrefresh;

import android.widget.AbsListView;

/**
 * Checks for the last row while the user scrolls and when the list comes to rest. Scroll calls
 * from layout passes (state idle) are ignored, so a short list does not keep loading pages.
 */
final class ScrollLoadListener implements AbsListView.OnScrollListener {
	final PullToRefreshListView listView;
	int scrollState = SCROLL_STATE_IDLE;

	ScrollLoadListener(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE)
			listView.loadMoreIfAtEnd();
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollState != SCROLL_STATE_IDLE)
			listView.loadMoreIfAtEnd();
	}
}
