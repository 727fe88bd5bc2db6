/*
 * Handles a tap on a calendar day in DatePopupWindow. It formats the day as yyyy-MM-dd and checks
 * it with DateUtil.compareDates against titleText, and against subtitleText when that is set. An
 * accepted day becomes the new minDate and displayText, its DayView is marked selected, and the
 * popup re-finds its selected view. A rejected day restores resultText from minDate and shows a
 * toast naming the bound it crossed.
 */
package com.evravex.wireless.pop;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.evravex.wireless.R;
import com.evravex.wireless.calendar.DayListener;
import com.evravex.wireless.calendar.DayView;
import com.evravex.wireless.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获得某天点击事件
 */
final class DateSelectCallback implements DayListener {
	/**
	 * Callback for a tapped day; it may accept the day or revert resultText to minDate.
	 */
	final DatePopupWindow popup;

	DateSelectCallback(DatePopupWindow popup) {
		this.popup = popup;
	}

	@Override
	@SuppressLint({ "SimpleDateFormat" })
	public final void onDayClick(DayView dayView) {
		// selectedCalendar takes the tapped day before any check, so it keeps that day even when
		// the checks below reject it.
		this.popup.selectedCalendar.setTimeInMillis(dayView.getDate()
				.getTimeInMillis());
		long selectedTime = dayView.getDate()
				.getTimeInMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		this.popup.resultText = format.format(new Date(selectedTime));
		int titleCompare = DateUtil.compareDates(this.popup.resultText,
				this.popup.titleText);
		// Stays 0 when subtitleText is empty, so the subtitle check below can only reject when a
		// subtitle exists.
		int subtitleCompare = 0;
		if (!TextUtils.isEmpty(this.popup.subtitleText)) {
			subtitleCompare = DateUtil.compareDates(this.popup.resultText,
					this.popup.subtitleText);
		}
		// A result of 2 against titleText rejects the day whatever the subtitle comparison gave.
		if (titleCompare == 2) {
			this.popup.resultText = this.popup.minDate;
			this.popup.showToast(this.popup
					.getResString(R.string.cmy_str_date_notlitter)
					+ this.popup.titleText);
		} else {
			if (this.popup.subtitleText != null
					&& !TextUtils.isEmpty(this.popup.subtitleText)
					&& subtitleCompare == 1) {
				this.popup.resultText = this.popup.minDate;
				this.popup.showToast(this.popup
						.getResString(R.string.cmy_str_date_notbig)
						+ this.popup.subtitleText);
			} else {
				// minDate holds the last accepted day, which is what later rejections revert
				// resultText to.
				this.popup.minDate = this.popup.resultText;
				this.popup.displayText = this.popup.minDate;
				dayView.setSelected(true);
				this.popup.findSelectedView();
			}
		}
	}
}
