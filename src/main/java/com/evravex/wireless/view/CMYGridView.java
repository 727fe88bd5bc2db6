/*
 * GridView whose height is measured from all its rows rather than from the space its parent
 * offers.
 */
package com.evravex.wireless.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that measures to the full height of its rows, for use inside a ScrollView.
 */
public class CMYGridView extends GridView {

	public CMYGridView(Context context) {
		super(context);
	}

	public CMYGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CMYGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
		// bits store the mode. With AT_MOST the grid lays out every row and takes their full
		// height, leaving scrolling to the parent.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
