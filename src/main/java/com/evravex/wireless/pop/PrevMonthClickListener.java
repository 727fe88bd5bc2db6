/*
 * Moves DatePopupWindow back one month, mirroring the forward listener. It clears the header and
 * selection, steps displayedMonth and displayedYear back, and sets the shared displayCalendar to
 * midnight on the 1st of that month. It then redraws, rebuilds startDate and endDate, and starts
 * PrevMonthThread to find the index for today.
 */
package com.evravex.wireless.pop;

import android.view.View;

import java.util.Calendar;

/**
 * 上一月点击事件
 */
final class PrevMonthClickListener implements View.OnClickListener {
	final DatePopupWindow popup;

	PrevMonthClickListener(DatePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {
		this.popup.headerText.setText("");
		this.popup.selectedCalendar.setTimeInMillis(0L);
		this.popup.displayedMonth--;
		// January is month 0, so decrementing gives -1; that wraps to 11 and the year goes down by
		// one.
		if (this.popup.displayedMonth == -1) {
			this.popup.displayedMonth = 11;
			this.popup.displayedYear--;
		}

		// The day is set to 1 before the month, so changing the month can't roll a date like the
		// 31st into the following month.
		DatePopupWindow.displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
		DatePopupWindow.displayCalendar
				.set(Calendar.MONTH, this.popup.displayedMonth);
		DatePopupWindow.displayCalendar
				.set(Calendar.YEAR, this.popup.displayedYear);
		// startDate is midnight on the first.
		DatePopupWindow.displayCalendar.set(Calendar.HOUR_OF_DAY, 0);
		// Without these resets, displayCalendar would keep the time of day left over from earlier
		// use.
		DatePopupWindow.displayCalendar.set(Calendar.MINUTE, 0);
		DatePopupWindow.displayCalendar.set(Calendar.SECOND, 0);
		DatePopupWindow.displayCalendar.set(Calendar.MILLISECOND, 0);
		this.popup.refreshMonth();
		this.popup.startDate = (Calendar) DatePopupWindow.displayCalendar
				.clone();
		// endDate is derived from the cloned startDate, so it doesn't depend on the shared
		// calendar.
		this.popup.endDate = DatePopupWindow
				.getLastVisibleDay(this.popup.startDate);
		(new PrevMonthThread(this)).start();
		this.popup.findSelectedView();
	}
}
