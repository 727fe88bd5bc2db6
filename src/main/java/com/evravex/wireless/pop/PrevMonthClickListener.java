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
		// Resets the header and parks the selection at epoch 0 before the month changes.
		this.popup.headerText.setText("");
		this.popup.selectedCalendar.setTimeInMillis(0L);
		this.popup.displayedMonth--;
		// Month 0 wraps back to 11 and the year goes down by one.
		if (this.popup.displayedMonth == -1) {
			this.popup.displayedMonth = 11;
			this.popup.displayedYear--;
		}

		DatePopupWindow.displayCalendar.set(5, 1);
		DatePopupWindow.displayCalendar
				.set(2, this.popup.displayedMonth);
		DatePopupWindow.displayCalendar
				.set(1, this.popup.displayedYear);
		// Fields 11 to 14 are hour, minute, second and millisecond, so startDate is midnight on
		// the first.
		DatePopupWindow.displayCalendar.set(11, 0);
		DatePopupWindow.displayCalendar.set(12, 0);
		DatePopupWindow.displayCalendar.set(13, 0);
		DatePopupWindow.displayCalendar.set(14, 0);
		this.popup.refreshMonth();
		this.popup.startDate = (Calendar) DatePopupWindow.displayCalendar
				.clone();
		this.popup.endDate = DatePopupWindow
				.getLastVisibleDay(this.popup.startDate);
		(new PrevMonthThread(this)).start();
		this.popup.findSelectedView();
	}
}
