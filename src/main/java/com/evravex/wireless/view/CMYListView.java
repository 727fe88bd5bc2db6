/*
 * ListView with only the inflation constructor. The constructor applies no style, so callers run
 * init once after inflating it.
 */
package com.evravex.wireless.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Full-screen list that a CMYSideBar jumps through.
 */
public class CMYListView extends ListView {
	public CMYListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setContext(Context context) {
	}

	/** One-time look: no dividers, transparent cache colour, no fast-scroll thumb. */
	public final void init() {
		// A zero divider height hides dividers without removing the divider drawable.
		setDividerHeight(0);
		setCacheColorHint(Color.TRANSPARENT);
		setFastScrollEnabled(false);
	}
}
