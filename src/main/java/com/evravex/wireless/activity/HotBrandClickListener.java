/*
 * Each listener is built with a fixed slot and the full hot-brand list. One instance per slot view
 * therefore serves every page.
 */
package com.evravex.wireless.activity;

import android.view.View;

import com.evravex.wireless.model.BrandInfo;

import java.util.List;

/**
 * Click on hot-brand slot k (0-5) of the current pager page: brand page*6+k.
 */
final class HotBrandClickListener implements View.OnClickListener {
	final CMYGuideCarBrandActivity activity;
	final List hotBrands;
	final int slot;

	HotBrandClickListener(CMYGuideCarBrandActivity activity, List hotBrands, int slot) {
		this.activity = activity;
		this.hotBrands = hotBrands;
		this.slot = slot;
	}

	@Override
	public final void onClick(View v) {
		// Assumes six brands per page, so page 2, slot 3 gives 2*6+3 = 15.
		int index = activity.viewPager.getCurrentItem() * 6 + slot;
		activity.selectBrand((BrandInfo) hotBrands.get(index));
	}
}
