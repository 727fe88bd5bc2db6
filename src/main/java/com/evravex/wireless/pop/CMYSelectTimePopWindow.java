/*
 * Runs as a small activity. onCreate fills four numeric wheels and presets them from the incoming
 * window text; onClick either formats the wheel positions back into a window or cancels, then
 * finishes. Every adapter starts at 0, so each wheel's item index equals the number it shows.
 */
package com.evravex.wireless.pop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evravex.wheel.WheelView;
import com.evravex.wheel.date.NumericWheelAdapter;
import com.evravex.wireless.R;

import java.util.Locale;

/**
 * Start and end hour/minute wheels, started for a result. Extra in: "intent_time", a window such
 * as "8:30-23:00". Confirm returns RESULT_OK with the window as "H:mm-H:mm" under "intent_date".
 */
public class CMYSelectTimePopWindow extends Activity implements View.OnClickListener {
	private WheelView startHourWheel;
	private WheelView startMinuteWheel;
	private WheelView endHourWheel;
	private WheelView endMinuteWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_select_time_pop_window);
		startHourWheel = (WheelView) findViewById(R.id.select_time_start_hour);
		startMinuteWheel = (WheelView) findViewById(R.id.select_time_start_minute);
		endHourWheel = (WheelView) findViewById(R.id.select_time_end_hour);
		endMinuteWheel = (WheelView) findViewById(R.id.select_time_end_minute);
		findViewById(R.id.select_time_confirm).setOnClickListener(this);
		findViewById(R.id.select_time_cancel).setOnClickListener(this);

		startHourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		// Minutes show two digits, such as 05; hours use the adapter's default format.
		startMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		endHourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		endMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));

		// The shown text holds the four numbers in order; a text without them leaves 0:00-0:00.
		String[] numbers = getIntent().getStringExtra("intent_time").split("\\D+");
		// Example: "8:30-23:00" splits into 8, 30, 23 and 00, which sets items 8, 30, 23 and 0. A
		// text that starts with a non-digit gives a leading empty part and five parts in all, so
		// it is ignored.
		if (numbers.length == 4) {
			startHourWheel.setCurrentItem(Integer.parseInt(numbers[0]));
			startMinuteWheel.setCurrentItem(Integer.parseInt(numbers[1]));
			endHourWheel.setCurrentItem(Integer.parseInt(numbers[2]));
			endMinuteWheel.setCurrentItem(Integer.parseInt(numbers[3]));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.select_time_confirm) {
			Intent data = new Intent();
			// Example: items 8, 30, 23 and 0 give "8:30-23:00". Locale.US keeps the digits ASCII.
			data.putExtra("intent_date", String.format(Locale.US, "%d:%02d-%d:%02d", startHourWheel.getCurrentItem(),
					startMinuteWheel.getCurrentItem(), endHourWheel.getCurrentItem(), endMinuteWheel.getCurrentItem()));
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		// Both paths finish, so the caller gets a result after a single tap.
		finish();
	}
}
