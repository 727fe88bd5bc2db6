/*
 * The list reports its top for pull-down through its first child's position, and
 * ScrollLoadListener drives load-more through loadMoreIfAtEnd; loadingMore blocks further loads
 * until onPullUpRefreshComplete clears it.
 */
package com.evravex.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.evravex.wireless.R;

/**
 * Pull-down refresh around a ListView. With scroll loading on, coming to rest on the last row
 * shows the footer and asks the listener to load more; onPullUpRefreshComplete hides it again.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private View footerContent;
	private boolean scrollLoadEnabled;
	private boolean loadingMore;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.setOnScrollListener(new ScrollLoadListener(this));
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		// An empty list can always be pulled; otherwise row 0 must be first visible with its top
		// not above the top padding, so a partly scrolled first row blocks the pull.
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	public final void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
		// The footer is inflated and added only once; turning scroll loading off later only stops
		// new loads and leaves the footer in the list.
		if (enabled && footerContent == null) {
			View footer = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_footer, getRefreshableView(), false);
			footerContent = footer.findViewById(R.id.pull_to_refresh_footer_content);
			// Passing false makes the footer unselectable; getFooterViewsCount later keeps it out
			// of the row count.
			getRefreshableView().addFooterView(footer, null, false);
		}
	}

	@Override
	public final void onPullUpRefreshComplete() {
		loadingMore = false;
		if (footerContent != null)
			footerContent.setVisibility(View.GONE);
	}

	/** Loads more once the last row is in view and no load is running. */
	final void loadMoreIfAtEnd() {
		ListView listView = getRefreshableView();
		// Footers count in getCount, so they are subtracted: 20 rows plus the footer give count 21
		// and lastRow 19, reached once position 19 is visible.
		int lastRow = listView.getCount() - 1 - listView.getFooterViewsCount();
		// lastRow is -1 for an empty list, so no load starts; footerContent is always set when
		// scrollLoadEnabled is true, since enabling creates it.
		if (scrollLoadEnabled && !loadingMore && lastRow >= 0 && listView.getLastVisiblePosition() >= lastRow) {
			loadingMore = true;
			footerContent.setVisibility(View.VISIBLE);
			refreshListener.onLoadMore();
		}
	}
}
