package com.evravex.wireless.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.evravex.wireless.R;
import com.evravex.wireless.pop.DatePopupWindow;

import java.util.Calendar;

/**
 * Displays one day of a month inside a week. Can be pressed, focused and/or
 * selected.
 */
public final class DayView extends View {

  /**
   * Listener of this view.
   */
  private DayListener listener = null;

  /**
   * Paint object used for all drawing.
   */
  private Paint paint = new Paint();

  /**
   * Bounds of this view.
   */
  private RectF bounds = new RectF();
  
  /**
   * Day text.
   */
  private String text = "";
  
  /**
   * Year of the day.
   */
  private int year = 0;
  
  /**
   * Month of the day.
   */
  private int month = 0;
  
  /**
   * Day of the day.
   */
  private int day = 0;
  
  /**
   * This day is selected.
   */
  private boolean selected = false;
  
  /**
   * This day is in the current month.
   */
  private boolean current = false;
  
  /**
   * This day is marked/highlighted.
   */
  private boolean marked = false;

  /**
   * This day is currently pressed.
   */
  private boolean pressed = false;

  /**
   * This day has tasks.
   */
  private boolean hasTask = false;

  /**
   * This day show a special corner?
   */
  private boolean showCorner = false;

  /**
   * Duration of day pressed animation.
   */
  public static int animDuration = 100;

  /**
   * Constructor.
   * 
   * @param context context
   * @param width width of this view
   * @param height height of this view
   */
  public DayView(Context context, int width, int height) {
    // Focusable so D-pad focus can reach the day and onKeyDown receives its key events.
    super(context);
    setFocusable(true);
    setLayoutParams(new LinearLayout.LayoutParams(width, height));
  }
  
  /**
   * clear() zeroes every field first, so the result is midnight of the day rather than carrying
   * the current time. Month is passed straight to Calendar.MONTH, so it must be 0-based (0 is
   * January).
   */
  public final Calendar getDate() {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    return calendar;
  }

  /**
   * Sets the data of the day.
   * 
   * @param newSelected Selected state
   * @param newYear Year
   * @param newMonth Month
   * @param newDay Day
   * @param newMarked Marked state
   * @param newHasTask Task state
   * @param currentMonth current month
   * @param corner whether the corner mark is shown
   */
  public final void setData(boolean newSelected, final int newYear, final int newMonth, final int newDay, final Boolean newMarked, final Boolean newHasTask, final int currentMonth, boolean corner) {
    // Both Boolean arguments are unboxed and must not be null.
    year = newYear;
    month = newMonth;
    day = newDay;
    selected = newSelected;
    text = Integer.toString(day);
    // Days from adjacent months fail this test and draw their number in the tip color.
    current = (month == currentMonth);
    marked = newMarked;
    hasTask = newHasTask;
    showCorner = corner;
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    this.bounds.set(0, 0, getWidth(), getHeight());
    // The 1px inset leaves a gap between neighbouring cells.
    this.bounds.inset(1, 1);

    boolean active = isFocused() || pressed;
    if (!selected && !active) {
      // Idle look: the marked color if marked, otherwise the plain cell color.
      paint.setColor(marked ? DatePopupWindow.todayBgColor : DatePopupWindow.weekTextColor);
      canvas.drawRect(this.bounds, paint);
    } else {
      Shader gradient = null;
      if (active) {
        // Both gradient ends use one color, so this fills solidly. The selected check comes
        // second, so selection wins over focus or press.
        gradient = new LinearGradient(0, 0, 0, 0, DatePopupWindow.whiteColor, DatePopupWindow.whiteColor, Shader.TileMode.CLAMP);
      }
      if (selected) {
        gradient = new LinearGradient(0, 0, 0, 0, DatePopupWindow.selectColor, DatePopupWindow.selectColor, Shader.TileMode.CLAMP);        
      }
      if (gradient != null) {
        paint.setShader(gradient);
        // Opaque white keeps the paint's alpha from fading the shader fill.
        paint.setColor(Color.WHITE);
        canvas.drawRect(this.bounds, paint);
      }
      
      // Clear the shader so later drawing uses plain colors.
      paint.setShader(null);
    }
    if (showCorner) {
      int color = DatePopupWindow.specialReminderColor;
      paint.setStyle(Paint.Style.FILL_AND_STROKE);
      paint.setColor(color);
      Path path = new Path();
      // Triangle in the top-right corner with legs a quarter of the width, e.g. 20px for an
      // 80px-wide cell.
      path.moveTo(bounds.right - bounds.width() / 4, bounds.top);
      path.lineTo(bounds.right, bounds.top);
      path.lineTo(bounds.right, bounds.top + bounds.width() / 4);
      path.lineTo(bounds.right - bounds.width() / 4, bounds.top);
      path.close();
      canvas.drawPath(path, paint);
    }
    // Draw day text
    paint.setTypeface(null);
    paint.setAntiAlias(true);
    paint.setShader(null);
    paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_default));
    paint.setColor(DatePopupWindow.darkTextColor);
    paint.setUnderlineText(false);

    // Later checks override earlier ones: dark by default, tip color outside the month, white when
    // selected.
    if (!current) {
      paint.setColor(DatePopupWindow.tipTextColor);
    }
    if (selected) {
      paint.setColor(DatePopupWindow.whiteColor);
    }

    // Centers the text horizontally, e.g. left 1, width 78, text 20 gives 1 + 39 - 10 = 30.
    int l = (int) bounds.left + ((int) bounds.width() >> 1) - ((int) (paint.measureText(text)) >> 1);
    // Baseline for vertical centering. Height 80, ascent -30, descent 8 gives (80 - 38) / 2 = 21
    // margin, 80 - 21 = 59, then minus the font's bottom.
    int t = (int) (getHeight() - ((getHeight() - ((int) (-paint.ascent() + paint.descent()))) / 2) - paint.getFontMetrics().bottom);
    canvas.drawText(text, l, t, paint);
    paint.setUnderlineText(false);
  }

  @Override
  public final void setSelected(boolean flag) {
    // Redraws only when the flag actually changes.
    if (this.selected != flag) {
      selected = flag;
      invalidate();
    }
  }

  /**
   * Sets the listener of this view.
   * 
   * @param l listener
   */
  public final void setListener(final DayListener l) {
    this.listener = l;
  }

  /**
   * Fires the selection event of this view.
   */
  private void fireClick() {
    if (listener != null) {
      listener.onDayClick(this);
    }
  }

  @Override
  public final boolean onTouchEvent(final MotionEvent event) {
    boolean result = false;
    // Returning true on DOWN is what makes UP and CANCEL arrive here. MOVE returns false.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      pressed = true;
      invalidate();

      // Simulate a push (fade effect).
      AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
      anim.setDuration(animDuration);
      anim.startNow();
      startAnimation(anim);
      result = true;
    }
    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      pressed = false;
      invalidate();
      result = true;
    }
    if (event.getAction() == MotionEvent.ACTION_UP) {
      pressed = false;
      invalidate();
      // The click fires on any UP, wherever the finger is lifted.
      fireClick();
      result = true;
    }
    return result;
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = super.onKeyDown(keyCode, event);
    // Fires whatever super returned; the return value stays super's.
    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
      fireClick();
    }
    return result;
  }
}
