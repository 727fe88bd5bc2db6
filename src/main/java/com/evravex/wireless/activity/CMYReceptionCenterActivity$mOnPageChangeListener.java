package com.evravex.wireless.activity;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

public class CMYReceptionCenterActivity$mOnPageChangeListener implements ViewPager.OnPageChangeListener {
 
	final CMYReceptionCenterActivity activity;

	public CMYReceptionCenterActivity$mOnPageChangeListener(CMYReceptionCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	// 随页面滑动移动指示条
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) activity.indicatorIv
				.getLayoutParams();
		// arg0 is the left page of the pair being scrolled and arg1 the fraction toward the next.
		// The margin is the current tab's slot plus or minus that fraction of a third. Width 1080,
		// currentPage 1, arg0 0, arg1 0.25 gives 360 - 360*0.75 = 90.
		if (activity.currentPage == 0 && arg0 == 0) {
			params.leftMargin = (int) (activity.currentPage * (activity.screenWidth / 3) + (activity.screenWidth * 1.0 / 3)
					* arg1);
		} else if (activity.currentPage == 1 && arg0 == 0) {
			params.leftMargin = (int) (activity.currentPage * (activity.screenWidth / 3) - (activity.screenWidth * 1.0 / 3)
					* (1 - arg1));
		} else if (activity.currentPage == 1 && arg0 == 1) {
			params.leftMargin = (int) (activity.currentPage * (activity.screenWidth / 3) + (activity.screenWidth * 1.0 / 3)
					* (arg1));
		} else if (activity.currentPage == 2 && arg0 == 1) {
			params.leftMargin = (int) (activity.currentPage * (activity.screenWidth / 3) - (activity.screenWidth * 1.0 / 3)
					* (1 - arg1));
		}
		activity.indicatorIv.setLayoutParams(params);

	}

	@Override
	public void onPageSelected(int arg0) {
		// Each fragment loads its data only once its page is selected.
		if (arg0 == 0) {
			activity.allFragment.lazyLoad();
		} else if (arg0 == 1) {
			activity.accFragment.lazyLoad();
		} else if (arg0 == 2) {
			activity.notAccFragment.lazyLoad();
		}
		// Updated after loading, so later onPageScrolled calls measure from the new page.
		activity.currentPage = arg0;

	}
}
