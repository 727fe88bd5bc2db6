/*
 * Serves a list of ready-made views to a ViewPager. instantiateItem adds the view at a position to
 * the container and returns that same view as the page key, isViewFromObject compares by identity,
 * and destroyItem removes the view again.
 */
package com.evravex.wireless.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per view, in list order. setViews replaces all pages.
 */
public class CMYViewpagerAdapter extends PagerAdapter {
	List views;

	public CMYViewpagerAdapter() {
		// Starts with an empty list, which subclasses such as CMYAdAdapter2 fill through views.
		this(new ArrayList());
	}

	public CMYViewpagerAdapter(List views) {
		this.views = views;
	}

	public final void setViews(List views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View view = (View) views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	// Pages are rebuilt after setViews, so views that are no longer in the list go away.
	@Override
	public final int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
