/*
 * Builds a year, month and day picker from three wheels, fills it from the intent extras and, on
 * confirm, turns the wheel indexes back into a date. Wheel positions are 0-based indexes. The year
 * wheel counts from baseYear up to the current year and the month wheel counts from 1, so every
 * read and write adds or subtracts those offsets. Year changes and month changes both go to
 * listeners built with the same two month lists.
 */
package com.evravex.wireless.pop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evravex.wheel.WheelView;
import com.evravex.wheel.date.NumericWheelAdapter;
import com.evravex.wireless.R;
import com.evravex.wireless.util.DateUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month and day wheels, started for a result. Extras in: "intent_date" (the date to show)
 * and "min_time" (the first year). Confirm returns RESULT_OK with "intent_date" as yyyy-MM-dd.
 */
public class SelectDatePopupWindow extends Activity implements View.OnClickListener {
	/** The year at index 0 of the year wheel. */
	static int baseYear;

	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_date_popup_window);
		yearWheel = (WheelView) findViewById(R.id.select_date_year);
		monthWheel = (WheelView) findViewById(R.id.select_date_month);
		dayWheel = (WheelView) findViewById(R.id.select_date_day);
		findViewById(R.id.select_date_confirm).setOnClickListener(this);
		findViewById(R.id.select_date_cancel).setOnClickListener(this);

		// Both extras are required. A missing or non-numeric min_time, or an intent_date that does
		// not split into three numbers, makes Integer.parseInt throw here or below.
		baseYear = Integer.parseInt(getIntent().getStringExtra("min_time"));
		// Month numbers as text: the 31-day months, then the 30-day ones. February is in neither
		// list.
		List longMonths = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
		List shortMonths = Arrays.asList("4", "6", "9", "11");
		yearWheel.setAdapter(new NumericWheelAdapter(baseYear, Calendar.getInstance().get(Calendar.YEAR)));
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		MonthWheelListener monthListener = new MonthWheelListener(this, longMonths, shortMonths);
		yearWheel.addChangingListener(new DayWheelListener(this, longMonths, shortMonths));
		monthWheel.addChangingListener(monthListener);

		// The day wheel is filled for the shown month before its day is set.
		String[] date = DateUtil.formatDate(getIntent().getStringExtra("intent_date")).split("-");
		// Worked example: min_time "2010" and intent_date "2015-03-04" give year index 5, month
		// index 2 and day index 3.
		yearWheel.setCurrentItem(Integer.parseInt(date[0]) - baseYear);
		monthWheel.setCurrentItem(Integer.parseInt(date[1]) - 1);
		monthListener.onWheelChanged(monthWheel.getCurrentItem());
		dayWheel.setCurrentItem(Integer.parseInt(date[2]) - 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.select_date_confirm) {
			Intent data = new Intent();
			// Reverses the offsets set in onCreate. With baseYear 2010, year index 5, month index
			// 2 and day index 3 give "2015-03-04". Locale.US keeps the digits ASCII.
			data.putExtra("intent_date", String.format(Locale.US, "%d-%02d-%02d", baseYear + yearWheel.getCurrentItem(),
					monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1));
			setResult(RESULT_OK, data);
		} else {
			// Reached by the cancel button, the only other view given this listener.
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
