/*
 * Keeps the ad banner's title in step with the pager: whenever a page is selected, the description
 * of the matching Advertisement is shown.
 */
package com.evravex.wireless.activity;

import android.support.v4.view.ViewPager;

import com.evravex.wireless.model.Advertisement;

import java.util.List;

final class AdPageChangeListener implements ViewPager.OnPageChangeListener {
	final CMYViewpagerActivity activity;
	final List ads;

	AdPageChangeListener(CMYViewpagerActivity activity, List ads) {
		this.activity = activity;
		this.ads = ads;
	}

	@Override
	public final void onPageSelected(int position) {
		// The position indexes ads directly, so the pager's pages and this list must have the same
		// order and size.
		activity.advertisementTitle.setText(((Advertisement) ads.get(position)).getDesc());
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
