/*
 * Fills a twelve-cell month grid from a yyyyMMdd day and a list of PlanItem objects. setData
 * stores both and redraws. getView names each cell from the locale's short month names and scans
 * every item for the cell's year-month key. It writes the first matching name plus a count of the
 * rest, colours the month orange when anything is planned, and paints the background of today's
 * month.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.service.PlanItem;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The twelve months of this year, position 0 being January. A month shows the first service item
 * planned in it (and how many more), and the current month is highlighted.
 */
public final class CalendarAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Short month names of the default locale; only indexes 0 to 11 are read.
	 */
	private final String[] monthNames = new DateFormatSymbols().getShortMonths();
	/** Today as yyyyMMdd; 0 until setData, so no month is highlighted. */
	private int today = 0;
	private List items = new ArrayList();

	public CalendarAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public final void setData(int today, List serviceItems) {
		this.today = today;
		this.items = serviceItems;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return 12;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CalendarHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.calendar_adapter_item, parent, false);
			holder = new CalendarHolder();
			holder.monthText = (TextView) convertView.findViewById(R.id.calendar_adapter_month);
			holder.markText = (TextView) convertView.findViewById(R.id.calendar_adapter_mark);
			convertView.setTag(holder);
		} else {
			holder = (CalendarHolder) convertView.getTag();
		}
		holder.monthText.setText(monthNames[position]);

		// The key has the form year-MM, with today / 10000 as the year and position 0 giving 01.
		// PlanItem.getYearMonth must use exactly this form for a match.
		String yearMonth = String.format(Locale.US, "%d-%02d", today / 10000, position + 1);
		int count = 0;
		String firstName = "";
		for (Object item : items) {
			PlanItem planItem = (PlanItem) item;
			if (yearMonth.equals(planItem.getYearMonth())) {
				if (count == 0)
					firstName = planItem.getName();
				count++;
			}
		}
		// Example: three matches show the first name followed by +2, one match shows just the
		// name, and no match leaves the mark empty.
		holder.markText.setText(count > 1 ? firstName + " +" + (count - 1) : firstName);
		holder.monthText.setTextColor(context.getResources().getColor(
				count > 0 ? R.color.cmy_font_orange : R.color.cmy_font_dark));
		// today / 100 % 100 extracts the month. If the MM digits are 03 the result is 3, so
		// position 2 is highlighted.
		convertView.setBackgroundColor(today / 100 % 100 == position + 1
				? context.getResources().getColor(R.color.isToday_BgColor) : Color.TRANSPARENT);
		return convertView;
	}
}
