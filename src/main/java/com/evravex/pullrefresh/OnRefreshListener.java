/*
 * Both callbacks run on the UI thread, from touch and scroll handling.
 */
package com.evravex.pullrefresh;

/**
 * Told by a PullToRefreshBase when the header is released past its height (refresh) and when a
 * scroll-loading list reaches its last row (load more).
 */
public interface OnRefreshListener {

	void onRefresh();

	void onLoadMore();
}
