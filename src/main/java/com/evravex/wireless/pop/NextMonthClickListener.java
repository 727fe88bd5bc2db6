/*
 * Moves DatePopupWindow forward one month. It clears the header and selection, advances
 * displayedMonth and displayedYear, and points the shared static displayCalendar at day 1 of that
 * month before redrawing. It then rebuilds the startDate–endDate range and starts RefreshDayThread
 * to look up the index for today.
 */
package com.evravex.wireless.pop;

import android.view.View;

import java.util.Calendar;

/**
 * 下一月点击事件
 */
final class NextMonthClickListener implements View.OnClickListener {
	final DatePopupWindow popup;

	NextMonthClickListener(DatePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		this.popup.headerText.setText("");
		// Setting selectedCalendar to epoch 0 clears the previous selection.
		this.popup.selectedCalendar.setTimeInMillis(0L);
		this.popup.displayedMonth++;
		// December is month 11, so incrementing gives 12; that wraps to 0 and the year goes up by
		// one.
		if (this.popup.displayedMonth == 12) {
			this.popup.displayedMonth = 0;
			this.popup.displayedYear++;
			System.out
					.println("iMonthViewCurrentYear:\t"
							+ this.popup.displayedYear);
		}

		// Day 1 exists in every month.
		DatePopupWindow.displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
		DatePopupWindow.displayCalendar
				.set(Calendar.MONTH, this.popup.displayedMonth);
		DatePopupWindow.displayCalendar
				.set(Calendar.YEAR, this.popup.displayedYear);
		this.popup.refreshMonth();
		// Cloning keeps startDate fixed when the shared static displayCalendar changes later.
		this.popup.startDate = (Calendar) DatePopupWindow.displayCalendar
				.clone();
		this.popup.endDate = DatePopupWindow
				.getLastVisibleDay(this.popup.startDate);
		(new RefreshDayThread(this)).start();
		this.popup.findSelectedView();
		this.popup.findSelectedView();
	}
}
