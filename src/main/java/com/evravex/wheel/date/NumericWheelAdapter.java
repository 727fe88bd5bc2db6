/*
 * Wheel adapter for a run of whole numbers, computing each label on demand rather than storing a
 * list; when a format pattern is set, it shapes every label.
 */
package com.evravex.wheel.date;

import com.evravex.wheel.WheelAdapter;

/**
 * The whole numbers from minValue to maxValue; item i is minValue + i.
 */
public final class NumericWheelAdapter implements WheelAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	/** format is a String.format pattern for one int, e.g. "%02d" for minutes; null shows the plain number. */
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public final int getItemsCount() {
		// Both ends count: 0 to 59 gives 59 - 0 + 1 = 60 items.
		return maxValue - minValue + 1;
	}

	@Override
	public final String getItem(int index) {
		// With minValue 0 and format "%02d", index 5 gives "05"; with no format it gives "5".
		return format == null ? String.valueOf(minValue + index) : String.format(format, minValue + index);
	}
}
