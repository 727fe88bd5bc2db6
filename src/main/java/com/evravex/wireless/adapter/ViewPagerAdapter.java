/*
 * Feeds a pager its fragments straight from a list the caller supplies, so the page count and
 * order follow that list.
 */
package com.evravex.wireless.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment, in list order.
 */
public final class ViewPagerAdapter extends FragmentPagerAdapter {
	private final List fragments;

	public ViewPagerAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public final Fragment getItem(int position) {
		// The list is untyped, so every element must be a Fragment or this cast fails.
		return (Fragment) fragments.get(position);
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}
}
