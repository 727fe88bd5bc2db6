/*
 * Refills the day wheel when the month wheel changes, choosing 1–31, 1–30, 1–29 or 1–28 days. The
 * long and short month lists decide first. Months in neither list get a leap-year check on the
 * year wheel's current year plus baseYear.
 */
package com.evravex.wireless.pop;

import com.evravex.wheel.date.NumericWheelAdapter;
import com.evravex.wheel.date.OnWheelChangedListener;

import java.util.List;

final class MonthWheelListener implements OnWheelChangedListener {
	final SelectDatePopupWindow window;
	
	final List longMonths;
	
	final List shortMonths;
	
	MonthWheelListener(SelectDatePopupWindow window, List longMonths, List shortMonths) {
		this.window = window;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}
	
	@Override
	public final void onWheelChanged(int month) {
		// Wheel positions are 0-based, so position 0 becomes "1" for the string lookups in the
		// lists.
		month += 1;
		if(this.longMonths.contains(String.valueOf(month))) {
			this.window.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if(this.shortMonths.contains(String.valueOf(month))) {
			this.window.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else if((this.window.yearWheel.getCurrentItem()
				+ SelectDatePopupWindow.baseYear) % 4 == 0
				&& (this.window.yearWheel.getCurrentItem()
						+ SelectDatePopupWindow.baseYear) % 100 != 0
				|| (this.window.yearWheel.getCurrentItem()
						+ SelectDatePopupWindow.baseYear) % 400 == 0) {
			// Reached when the resolved year is a leap year, for example 2024; 2100 fails the %100
			// test and falls to 28.
			this.window.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
		} else {
			this.window.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
	}
}
