/*
 * Ties the order screen's five-tab pager to two parts of the activity. On every scroll frame the
 * cursor image's left margin is recomputed from currentPage. On each selection one of the five
 * order fragments reloads. currentPage is shared state: onPageScrolled reads it and only
 * onPageSelected writes it, so scroll math measures from the last selected tab.
 */
package com.evravex.wireless.activity;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

/**
 * Keeps the tab cursor in step with the order screen's pager, and loads a tab's orders when that
 * tab becomes selected.
 */
final class OrderPageChangeListener
implements ViewPager.OnPageChangeListener
{
	/**
	 * Only the activity's fields are used; the listener keeps none of its own.
	 */
	final CMYOrderActivity activity;

	OrderPageChangeListener(CMYOrderActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Scroll state is unused; the cursor follows offsets alone.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// moves the cursor under the tabs along with the swipe
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.cursorImage.getLayoutParams();

		// Each branch handles a swipe from currentPage to a neighbour. When position equals
		// currentPage the swipe goes right, and the margin grows from currentPage tabs. When
		// position is one less the swipe goes left, and the margin shrinks by (1 - offset) tabs.
		// Example: a 1080 px screen has 216 px per tab, so currentPage 1, position 0, offset 0.25
		// gives -0.75*216 + 216 = 54. Any other pair leaves the margin unchanged.
		if (activity.currentPage == 0 && position == 0) {
			// Tab width uses the exact screenWidth * 1.0 / 5.0, but the base uses integer division
			// screenWidth / 5. On 1081 px that is a 216.2 step against a 216 base per tab. From
			// tab 0 with offset 0.5 on 1080 px: 0.5*216 + 0 = 108.
			lp.leftMargin = (int) (positionOffset * (activity.screenWidth * 1.0 / 5.0) + activity.currentPage * (activity.screenWidth / 5));
		} else if (activity.currentPage == 1 && position == 0) {
			lp.leftMargin = (int) (-(1.0F - positionOffset) * (activity.screenWidth * 1.0 / 5.0) + activity.currentPage * (activity.screenWidth / 5));
		} else if (activity.currentPage == 1 && position == 1) {
			lp.leftMargin = (int) (positionOffset * (activity.screenWidth * 1.0 / 5.0) + activity.currentPage * (activity.screenWidth / 5));
		} else if (activity.currentPage == 2 && position == 1) {
			lp.leftMargin = (int) (-(1.0F - positionOffset) * (activity.screenWidth * 1.0 / 5.0) + activity.currentPage * (activity.screenWidth / 5));
		} else if (activity.currentPage == 1 && position == 1) {
			lp.leftMargin = (int) (positionOffset * (activity.screenWidth * 1.0 / 5.0) + activity.currentPage * (activity.screenWidth / 5));
		} else if (activity.currentPage == 2 && position == 1) {
			lp.leftMargin = (int) (-(1.0F - positionOffset) * (activity.screenWidth * 1.0 / 5.0) + activity.currentPage * (activity.screenWidth / 5));
		} else if (activity.currentPage == 2 && position == 2) {
			lp.leftMargin = (int) (positionOffset * (activity.screenWidth * 1.0 / 5.0) + activity.currentPage * (activity.screenWidth / 5));
		} else if (activity.currentPage == 3 && position == 2) {
			lp.leftMargin = (int) (-(1.0F - positionOffset) * (activity.screenWidth * 1.0 / 5.0) + activity.currentPage * (activity.screenWidth / 5));
		} else if (activity.currentPage == 3 && position == 3) {
			lp.leftMargin = (int) (positionOffset * (activity.screenWidth * 1.0 / 5.0) + activity.currentPage * (activity.screenWidth / 5));
		} else if (activity.currentPage == 4 && position == 3) {
			lp.leftMargin = (int) (-(1.0F - positionOffset) * (activity.screenWidth * 1.0 / 5.0) + activity.currentPage * (activity.screenWidth / 5));
		} else if (activity.currentPage == 4 && position == 4) {
			// At rest on the last tab, position 4 and offset 0 give 4*216 = 864 on 1080 px.
			lp.leftMargin = (int) (positionOffset * (activity.screenWidth * 1.0 / 5.0) + activity.currentPage * (activity.screenWidth / 5));
		}

		// Set back even when no branch matched, which leaves the margin as it was.
		activity.cursorImage.setLayoutParams(lp);
	}

	@Override
	public void onPageSelected(int position)
	{
		// Cases follow the order of pageFragments in the activity. Every selection reloads that
		// page's orders.
		switch (position) {
		case 0:
			// Each tab calls its own fragment's loader, so all five fragments must be assigned
			// before the pager can fire this.
			activity.allFragment.loadAllOrders();
			break;
		case 1:
			activity.payFragment.loadPayOrders();
			break;
		case 2:
			activity.transportFragment.loadTransportOrders();
			break;
		case 3:
			activity.serviceFragment.loadServiceOrders();
			break;
		case 4:
			activity.valuateFragment.loadValuateOrders();
			break;
		// Positions outside 0-4 load nothing but still become currentPage.
		default:
			break;
		}

		// Updated after the load, so scroll math from here on measures from the newly selected
		// tab.
		activity.currentPage = position;
	}
}
