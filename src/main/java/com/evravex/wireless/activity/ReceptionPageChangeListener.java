/*
 * Drives the reception center's three-tab pager. Scrolling slides the indicator image a third of
 * the screen per tab, and selecting a page calls that page fragment's lazyLoad. Both parts share
 * the activity's currentPage, which only onPageSelected writes.
 */
package com.evravex.wireless.activity;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

public class ReceptionPageChangeListener implements ViewPager.OnPageChangeListener {
 
	final CMYReceptionCenterActivity activity;

	public ReceptionPageChangeListener(CMYReceptionCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Scroll state is unused; the indicator follows offsets alone.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	// 随页面滑动移动指示条
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.indicatorIv
				.getLayoutParams();
		// position is the left page of the pair being scrolled and positionOffset the fraction toward
		// the next. The margin is the current tab's slot plus or minus that fraction of a third.
		// Width 1080, currentPage 1, position 0, positionOffset 0.25 gives 360 - 360*0.75 = 90.
		if (activity.currentPage == 0 && position == 0) {
			// Dragging right from tab 0 on 1080 px with positionOffset 0.5 gives 0 + 360*0.5 =
			// 180.
			params.leftMargin = (int) (activity.currentPage * (activity.screenWidth / 3) + (activity.screenWidth * 1.0 / 3)
					* positionOffset);
		} else if (activity.currentPage == 1 && position == 0) {
			params.leftMargin = (int) (activity.currentPage * (activity.screenWidth / 3) - (activity.screenWidth * 1.0 / 3)
					* (1 - positionOffset));
		} else if (activity.currentPage == 1 && position == 1) {
			// From tab 1 toward tab 2 the margin grows from 360 toward 720 as positionOffset nears
			// 1.
			params.leftMargin = (int) (activity.currentPage * (activity.screenWidth / 3) + (activity.screenWidth * 1.0 / 3)
					* (positionOffset));
		} else if (activity.currentPage == 2 && position == 1) {
			params.leftMargin = (int) (activity.currentPage * (activity.screenWidth / 3) - (activity.screenWidth * 1.0 / 3)
					* (1 - positionOffset));
		}
		// Set back even when no branch matched. At rest on tab 2, position is 2, so the margin
		// keeps its last value.
		activity.indicatorIv.setLayoutParams(params);

	}

	@Override
	public void onPageSelected(int position) {
		// Each fragment loads its data only once its page is selected.
		if (position == 0) {
			activity.allFragment.lazyLoad();
		} else if (position == 1) {
			activity.accFragment.lazyLoad();
		} else if (position == 2) {
			activity.notAccFragment.lazyLoad();
		}
		// Updated after loading, so later onPageScrolled calls measure from the new page.
		activity.currentPage = position;

	}
}
