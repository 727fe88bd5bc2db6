/*
 * Refills the day wheel of SelectDatePopupWindow when the year wheel turns, so the day range fits
 * the chosen month and year. The month wheel's 0-based position becomes a 1-based string that is
 * looked up in the two month lists passed in.
 */
package com.evravex.wireless.pop;

import com.evravex.wheel.date.NumericWheelAdapter;
import com.evravex.wheel.date.OnWheelChangedListener;

import java.util.List;

/**
 * 日期滑动监听
 */
final class DayWheelListener implements OnWheelChangedListener {
	final SelectDatePopupWindow window;
	
	final List longMonths;
	
	final List shortMonths;
	
	DayWheelListener(SelectDatePopupWindow window, List longMonths, List shortMonths) {
		this.window = window;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}
	
	@Override
	public final void onWheelChanged(int index) {
		// The index is the year wheel's position, counted from baseYear.
		int year = SelectDatePopupWindow.baseYear + index;
		if(longMonths.contains(String.valueOf(window.monthWheel.getCurrentItem() + 1))) {
			window.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if(shortMonths.contains(String.valueOf(window.monthWheel.getCurrentItem() + 1))) {
			window.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else if((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
			window.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
		} else {
			window.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
		}
	}
}
