/*
 * Keeps the dot row under the hot-brand pager in step with it. Only a page selection changes the
 * dots, not scrolling.
 */
package com.evravex.wireless.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.evravex.wireless.R;

/**
 * Moves the focused dot to the selected hot-brand page.
 */
final class HotBrandPageChangeListener implements ViewPager.OnPageChangeListener {
	final CMYGuideCarBrandActivity activity;

	HotBrandPageChangeListener(CMYGuideCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		// All dots are reset on each selection, so exactly one is focused when position is inside
		// dotViews. With three dots and position 1, the middle dot is focused.
		for (int i = 0; i < activity.dotViews.size(); i++) {
			((View) activity.dotViews.get(i)).setBackgroundResource(
					i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
