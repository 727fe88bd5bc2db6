/*
 * Draws one header cell of the calendar's week row. Each draw fills the inset bounds and then the
 * whole canvas with the header background color. It then draws the weekday name from WeekNames,
 * centered, with weekends in orange. setWeekday must first be given a value the name table holds
 * (1 for Sunday through 7 for Saturday), because the default -1 falls outside the table.
 */
package com.evravex.wireless.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.evravex.wireless.R;
import com.evravex.wireless.pop.DatePopupWindow;

/**
 * Displays one day of a week of a month inside a week.
 */
public final class WeekdayView extends View {
  /**
   * Paint object used for all drawing.
   */
  private Paint paint = new Paint();

  /**
   * Bounds of this view.
   */
  private RectF bounds = new RectF();
  
  /**
   * Weekday.
   */
  private int weekday = -1;
  
  /**
   * Constructor.
   * 
   * @param context context
   * @param width rect width
   * @param height rect height
   */
  public WeekdayView(final Context context, final int width, final int height) {
    super(context);
    setLayoutParams(new LinearLayout.LayoutParams(width, height));
  }
  
  @Override
  protected final void onDraw(final Canvas canvas) {
    super.onDraw(canvas);

    bounds.set(0, 0, getWidth(), getHeight());
    bounds.inset(1, 1);

    
    paint.setColor(DatePopupWindow.dayTextColor);
    canvas.drawRect(bounds, paint);
    canvas.drawColor(DatePopupWindow.dayTextColor);

    paint.setTypeface(null);
    paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_small));
    paint.setAntiAlias(true);

    String text = WeekNames.getWeekName(weekday);
    // Weekends are found by comparing the looked-up name, so this test depends on the strings in
    // WeekNames rather than on the weekday number.
    if ("周六".equals(text) || "周日".equals(text)) {
      paint.setColor(DatePopupWindow.orangeTextColor);      
    } else {
      paint.setColor(DatePopupWindow.tipTextColor);
    }
    // Horizontal center: left edge plus half the width minus half the text width. A 42-pixel view
    // has bounds 1 to 41, so a 20-pixel name gives l = 1 + 20 - 10 = 11.
    int l = (int) bounds.left + ((int) bounds.width() >> 1) - ((int) (paint.measureText(text)) >> 1);
    // The baseline centers the text height (descent minus ascent) vertically, then lifts it by the
    // font's bottom. For height 40 and text height 16: 40 - 12 - bottom.
    int t = (int) (getHeight() - ((getHeight() - ((int) (-paint.ascent() + paint.descent()))) / 2) - paint.getFontMetrics().bottom);
    canvas.drawText(text, l, t, paint);
  }
  
  public final void setWeekday(int w) {
    weekday = w;
  }
}
