/*
 * Changes only measurement; scrolling, recycling and adapters behave as in ListView.
 */
package com.evravex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures all its rows, so it can sit inside a ScrollView.
 */
public class CMYListViewForScrollView extends ListView {

	public CMYListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so the size is capped at
		// Integer.MAX_VALUE >> 2; AT_MOST with that bound lets ListView measure every row and take
		// their total height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
