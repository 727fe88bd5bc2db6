/*
 * A ListView with no behaviour of its own, only the two-argument constructor that layout inflation
 * calls.
 */
package com.evravex.wireless.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Plain list; pull-to-refresh lists use com.evravex.pullrefresh.PullToRefreshListView.
 */
public class SingleLayoutListView extends ListView {

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
