/*
 * Keeps a calendar cell's two text views as its tag, so recycled cells skip findViewById.
 */
package com.evravex.wireless.adapter;

import android.widget.TextView;

final class CalendarHolder {
	TextView monthText;
	TextView markText;
}
