/*
 * Builds and shows a full-screen popup holding a month grid of 6 by 7 day cells, a weekday header
 * and previous and next month buttons, and reports the chosen date through confirm and cancel
 * listeners. show() inflates the layout and sizes cells from screen metrics. refreshMonth() then
 * moves displayCalendar back to the first visible cell, buildGrid() creates the cells, and
 * findSelectedView() paints them by walking forward one day per cell. The view tree, the
 * month-button listeners and the static colours are set up only on the first show() of an
 * instance; later calls reuse rootView and popupWindow and only rebind confirm and cancel.
 * Package-private fields are the state that the listener and thread classes in this package read
 * and update.
 */
package com.evravex.wireless.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evravex.wireless.R;
import com.evravex.wireless.calendar.DayListener;
import com.evravex.wireless.calendar.DayView;
import com.evravex.wireless.calendar.WeekNames;
import com.evravex.wireless.calendar.WeekdayView;
import com.evravex.wireless.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * 选择日期的时候弹出日历提示框，选择日期
 */
public final class DatePopupWindow {
    /**
     * 当前显示的日历
     */
    public static Calendar displayCalendar = Calendar.getInstance();
    /**
     * 白色文字
     */
    public static int dayTextColor = 0;
    /**
     * Like the other static colours, this is 0 until the first show() of an instance loads it from
     * resources. Because it is static, each such load overwrites the value for every instance.
     */
    public static int weekTextColor = 0;
    /**
     * 设置白色字体
     */
    public static int titleTextColor = 0;
    public static int tipTextColor = 0;
    /**
     * 深色字
     */
    public static int darkTextColor = 0;
    public static int todayBgColor = 0;
    public static int specialReminderColor = 0;
    /**
     * 淡色字
     */
    public static int lightTextColor = 0;
    /**
     * 橙色字
     */
    public static int orangeTextColor = 0;
    public static int selectColor = 0;
    public static int whiteColor = 0;
    public static int backgroundColor = 0;
    /**
     * Created once on the first show() and then reused; it is null before that, which is why the
     * listeners check it before dismissing.
     */
    PopupWindow popupWindow;
    /**
     * Stays null until the first show(). Its non-null value is what skips the one-time view
     * construction on later calls.
     */
    private View rootView;
    private Context context;
    /**
     * Root object for the view we construct.
     */
    private LinearLayout gridContainer = null;
    /**
     * A list of {@code DayView}s that we fill with data. We keep one reference to each in order to efficiently iterate
     * over them without hierarchy traversal overhead.
     */
    private ArrayList dayViews = new ArrayList();
    /**
     * Set to the current time in the first show(), then replaced at the end of that block by a new
     * Calendar with hour, minute and second zeroed and Monday as first day of week.
     */
    Calendar today = Calendar.getInstance();
    /**
     * A scratch instance of calendar used for a temporary calculation.
     */
    private Calendar gridCalendar = Calendar.getInstance();
    /**
     * Gives the cursor day when displayText is empty. show() also starts the displayed month from
     * it when its time is nonzero.
     */
    Calendar selectedCalendar = Calendar.getInstance();
    /**
     * Month and year captured by refreshMonth() before displayCalendar is moved back to the first
     * grid cell. The month is passed to every DayView.setData call.
     */
    int displayedMonth = 0;
    int displayedYear = 0;
    // 周的第一天
    private int firstDayOfWeek = 1;
    /**
     * Screen width in pixels, read in show().
     */
    private int gridWidth = 0;
    /**
     * One seventh of the width plus one pixel. For example, 1080 gives 155, and seven cells span
     * 1085, so the row is never narrower than the screen.
     */
    private int cellWidth = 0;
    private TextView monthTitle = null;
    /**
     * 前一个月
     */
    private ImageView preMonthButton = null;
    /**
     * 后一个月
     */
    private ImageView nextMonthButton = null;
    TextView headerText = null;
    private LinearLayout rootLayout = null;
    private LinearLayout scrollContent = null;
    private ArrayList events = null;
    /**
     * Maps Integer keys to indexes into events. findSelectedView looks it up by cell index, and
     * DayDiffThread by today's day offset from startDate.
     */
    Hashtable indexMap = new Hashtable();
    /**
     * Per-cell flags in the same order as dayViews; while null, findSelectedView skips the event
     * lookup entirely.
     */
    private Boolean[] flags = null;
    /**
     * Set in the first show(): startDate is the Monday on or before the first of the current
     * month, and endDate is 41 days later, so together they span 42 days.
     */
    Calendar startDate = null;
    Calendar endDate = null;
    /**
     * Stays -1 unless DayDiffThread finds today's offset in indexMap.
     */
    int selectedIndex = -1;
    /**
     * Chosen from screen height in show(). For heights above 3000 pixels no bucket matches, and
     * the previous value (0 on first use) is kept.
     */
    int cellHeight = 0;
    /**
     * Substring searched for in event strings. With the empty default, String.contains returns
     * true for any string.
     */
    private String keyword = "";
    private ImageView noButton = null;
    private TextView yesButton = null;
    private Activity activity = null;
    /**
     * Text handed to the confirm callback; show() seeds it with displayText, so confirming without
     * further change returns that value.
     */
    String resultText = "";
    String minDate = "";
    String titleText = "";
    String subtitleText = "";
    /**
     * The selectDate argument, or the title when selectDate is empty. findSelectedView parses it
     * for the cursor day.
     */
    String displayText = "";
    /**
     * One Toast is created on first use and then reused with new text and duration.
     */
    private Toast toast = null;
    private RelativeLayout dateLayout = null;
    /**
     * Used to handle callbacks from child views.
     */
    private DayListener dayListener = new DateSelectCallback(this);

    /**
     * 计算两个日期相差的天数(忽略时间部分)
     */
    static int getDayDiff(Calendar first, Calendar second) {
        // Works on clones, so the callers' calendars keep their time fields.
        Calendar firstDay = (Calendar) first.clone();
        Calendar secondDay = (Calendar) second.clone();
        clearTime(firstDay);
        clearTime(secondDay);
        // Divides the millisecond difference by the length of a day and rounds, so a 23 or 25 hour
        // day across a DST change still counts as 1. The result is negative when first is before
        // second; for example, first two days after second gives 2.
        return (int) Math.round((firstDay.getTimeInMillis() - secondDay.getTimeInMillis()) / 86400000D);
    }

    /**
     * Utility method to clear the time metadata fields of a Calendar object.
     */
    private static void clearTime(Calendar c) {
        // HOUR_OF_DAY rather than HOUR, so afternoon times are also reset to midnight.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    public final String getResString(int res) {
        // Needs the context that show() stores, so it can only be called after show().
        return context.getResources().getString(res);
    }

    /**
     * 在日期布局上方显示提示
     * 
     * @param message
     *            提示内容
     */
    public final void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        int[] location = new int[2];
        dateLayout.getLocationOnScreen(location);
        // The y offset is the date layout's top within its parent minus 200 pixels, placing the
        // toast from the top of the screen.
        toast.setGravity(Gravity.TOP, 0, dateLayout.getTop() - 200);
        toast.show();
    }

    /**
     * 弹出日期选择对话框
     * 根据分辨率的不同设置选择框各个组件的属性
     * 
     * @param context
     *            类的实例
     * @param view
     *            挂靠视图
     * @param selectDate
     *            选择日期
     * @param title
     *            默认日期，确认时用于比较所选日期
     * @param subTitle
     *            子标题
     * @param confirmListener
     *            确定监听
     * @param cancelListener
     *            取消监听
     */
    public final void show(Context context, View view, String selectDate, String title, String subTitle,
            OnResultListener confirmListener, OnResultListener cancelListener) {
        this.context = context;
        titleText = title;
        subtitleText = subTitle;
        // An empty selectDate falls back to the title, so the grid still has a day to mark.
        if (TextUtils.isEmpty(selectDate)) {
            displayText = title;
        } else {
            displayText = selectDate;
        }
        resultText = displayText;

        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        // 获取屏幕的宽度
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取屏幕的高度
        int height = dm.heightPixels;
        // Buckets by screen height; for example, a height of 1920 selects 48. The cell height
        // later becomes cellWidth minus this value.
        if (height <= 900) {
            cellHeight = 24;
        } else if (900 < height && height <= 1280) {
            cellHeight = 34;
        } else if (1280 < height && height <= 1980) {
            cellHeight = 48;
        } else if (1980 < height && height <= 3000) {
            cellHeight = 56;
        }
        gridWidth = width;
        cellWidth = (gridWidth / 7) + 1;
        // A fresh layout is inflated on every call, but only the first one becomes rootView and is
        // shown.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cmt_layout_date, null);
        rootLayout.setPadding(0, 0, 0, 0);
        // Everything in this block runs once per instance, because rootView is assigned at its
        // start.
        if (null == rootView) {
            rootView = rootLayout;
            dateLayout = ((RelativeLayout) rootView.findViewById(R.id.layout_date));
            preMonthButton = ((ImageView) rootView.findViewById(R.id.btn_pre_month));
            nextMonthButton = ((ImageView) rootView.findViewById(R.id.btn_next_month));
            noButton = ((ImageView) rootView.findViewById(R.id.btn_no));
            yesButton = ((TextView) rootView.findViewById(R.id.btn_yes));
            monthTitle = ((TextView) rootView.findViewById(R.id.Top_Date));
            preMonthButton.setOnClickListener(new PrevMonthClickListener(this));
            nextMonthButton.setOnClickListener(new NextMonthClickListener(this));
            today.setTimeInMillis(System.currentTimeMillis());
            today.setFirstDayOfWeek(firstDayOfWeek);

            // Starts the grid on the current month unless selectedCalendar holds time zero… no,
            // unless its time is nonzero, in which case the grid starts on selectedCalendar's
            // month.
            if (selectedCalendar.getTimeInMillis() == 0) {
                displayCalendar.setTimeInMillis(System.currentTimeMillis());
                displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
            } else {
                displayCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
                displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
            }

            // Order matters: refreshMonth() needs monthTitle from the lookups above, and
            // findSelectedView() needs the cells that buildGrid() adds to dayViews.
            refreshMonth();
            rootLayout.addView(buildGrid());
            DayView selectedDayView = findSelectedView();
            if (selectedDayView != null) {
                selectedDayView.requestFocus();
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            ScrollView sv = new ScrollView(context);
            scrollContent = createRow(LinearLayout.VERTICAL);
            // Equals cellHeight minus cellWidth. For example, 48 and 155 give -107, a negative
            // bottom padding on the scroll content.
            int extraHeight = (cellWidth - cellHeight) * -1;
            scrollContent.setPadding(0, 0, 0, extraHeight);
            headerText = new TextView(context);
            // The inflated layout must have a background, or getBackground() returns null and this
            // call throws. An alpha of 130 out of 255 makes it partly transparent.
            rootLayout.getBackground().setAlpha(130);
            headerText.setTextColor(Color.BLACK);
            headerText.setTextSize(18);
            scrollContent.addView(headerText);

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            // Offset back to Monday: DAY_OF_WEEK is 1 for Sunday, so Sunday gives -1 and is mapped
            // to 6. For example, if the first of the month falls on a Wednesday (4), the offset is
            // 2 and the calendar moves back two days.
            int day = cal.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY; // day of week starts with 1 not 0
            if (day < 0) {
                day = 6;
            }
            cal.add(Calendar.DAY_OF_WEEK, -day);
            // Based on the current month, not on displayCalendar.
            startDate = cal;
            cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            // Replaces the today value set above with a Calendar that has its hour, minute and
            // second cleared.
            today = cal;
            // 41 days after startDate, so the range covers 42 days.
            endDate = getLastVisibleDay(startDate);
            sv.addView(scrollContent, lp);
            rootLayout.addView(sv);
            // Computes selectedIndex in the background; nothing in show() waits for it to finish.
            DayDiffThread thread = new DayDiffThread(this);
            thread.start();

            // The static colours are loaded only here, inside the one-time block.
            backgroundColor = activity.getResources().getColor(R.color.cmy_bg);
            whiteColor = activity.getResources().getColor(R.color.cmy_white);
            dayTextColor = context.getResources().getColor(R.color.cmy_white);
            weekTextColor = context.getResources().getColor(R.color.cmy_white);
            titleTextColor = context.getResources().getColor(R.color.cmy_white);
            tipTextColor = context.getResources().getColor(R.color.cmy_font_tip);
            orangeTextColor = context.getResources().getColor(R.color.cmy_font_orange);
            darkTextColor = context.getResources().getColor(R.color.cmy_font_dark);
            selectColor = context.getResources().getColor(R.color.select_color);
            todayBgColor = context.getResources().getColor(R.color.isToday_BgColor);
            specialReminderColor = context.getResources().getColor(R.color.specialReminder);
            lightTextColor = context.getResources().getColor(R.color.cmy_font_light);
        }
        // A non-null background drawable together with outside-touchable and focusable lets a
        // touch outside the popup dismiss it.
        if (null == popupWindow) {
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.pop_animation);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.update();
        }
        // Centred in the window that holds the anchor view.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Each listener is replaced only when its argument is non-null. Passing null keeps the
        // listener from an earlier call, or none on the first call.
        if (null != confirmListener) {
            // The title is passed as the reference date that the confirm listener compares
            // against.
            yesButton.setOnClickListener(new DateConfirmListener(this, title, confirmListener));
        }
        if (null != cancelListener) {
            noButton.setOnClickListener(new DateCancelListener(this, cancelListener));
        }
    }

    /**
     * 创建新的列
     * 
     * @param orientation
     *            列的方向
     * @return 列添加的布局
     */
    private LinearLayout createRow(int orientation) {
        // Fills the parent's width and wraps its content's height; used for the grid, its rows and
        // the scroll content.
        LinearLayout row = new LinearLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(params);
        row.setOrientation(orientation);
        return row;
    }

    /**
     * Create one row for each week, plus one for the calendar header.
     * 标题行与日历行添加入此布局
     * 
     * @return 显示布局
     */
    private View buildGrid() {
        gridContainer = createRow(LinearLayout.VERTICAL);
        // Opaque grey behind the whole grid.
        gridContainer.setBackgroundColor(Color.argb(0xFF, 105, 105, 103));
        LinearLayout header = createRow(LinearLayout.HORIZONTAL);
        for (int column = 0; column < 7; ++column) {
            // Header cells use the same width as day cells; their height comes from a dimension
            // resource.
            WeekdayView weekdayName = new WeekdayView(context, cellWidth, activity.getResources()
                    .getDimensionPixelSize(R.dimen.margin_padding_mega));
            weekdayName.setWeekday(WeekNames.nextWeekDay(column, firstDayOfWeek));
            header.addView(weekdayName);
        }
        gridContainer.addView(header);
        // Cleared so that a rebuild does not keep stale cells. findSelectedView relies on this
        // list holding exactly 42 cells in row-major order, starting at the first visible date.
        dayViews.clear();
        for (int row = 0; row < 6; ++row) {
            LinearLayout gridRow = createRow(LinearLayout.HORIZONTAL);
            for (int column = 0; column < 7; ++column) {
                // The cell height is cellWidth minus cellHeight; for example, 155 - 48 gives 107.
                DayView dayView = new DayView(context, cellWidth, (cellWidth - cellHeight));
                dayView.setListener(dayListener);
                dayViews.add(dayView);
                gridRow.addView(dayView);
            }
            gridContainer.addView(gridRow);
        }
        return gridContainer;
    }

    /**
     * 设置显示的月份，并将日历移到网格第一格的日期
     */
    final void refreshMonth() {
        // Captured before the calendar is moved back into the previous month.
        displayedMonth = displayCalendar.get(Calendar.MONTH);
        displayedYear = displayCalendar.get(Calendar.YEAR);
        displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
        displayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        displayCalendar.set(Calendar.MINUTE, 0);
        displayCalendar.set(Calendar.SECOND, 0);
        // Year and one-based month are joined with no separator.
        String dateText = displayCalendar.get(Calendar.YEAR) + ""
                + (displayCalendar.get(Calendar.MONTH) + 1) + "";
        monthTitle.setText(dateText);
        int day = 0;
        // Offset from the first of the month back to the week's first day. In Monday mode, Sunday
        // maps to 6; in Sunday mode, DAY_OF_WEEK minus 1 is already 0 to 6. For example, with the
        // Sunday default, a month starting on Tuesday (3) moves back 2 days.
        if (firstDayOfWeek == Calendar.MONDAY) {
            day = displayCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY; // day of week starts with 1 not 0
            if (day < 0) {
                day = 6;
            }
        }
        if (firstDayOfWeek == Calendar.SUNDAY) {
            day = displayCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY; // day of week starts with 1 not 0
        }
        // Calendar.add rolls across month and year boundaries, so displayCalendar ends up on the
        // first visible cell, possibly in the previous month.
        displayCalendar.add(Calendar.DAY_OF_WEEK, -day);
    }

    /**
     * finds the view that has the cursor day set on it.
     * 
     * @return null if no such view, otherwise the view for the cursor's day.
     */
    final DayView findSelectedView() {
        // The displayed month, passed to every cell so it can be compared with each cell's own
        // month.
        int month = displayedMonth;
        DayView selectedDayView = null;
        int selectedDay = 0;
        int selectedMonth = 0;
        int selectedYear = 0;
        // Fetch cursor day into primitive fields for quick comparison inside
        // inner loop.
        if (TextUtils.isEmpty(displayText)) {
            selectedYear = selectedCalendar.get(Calendar.YEAR);
            selectedMonth = selectedCalendar.get(Calendar.MONTH);
            selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            selectedYear = DateUtil.getDatePart(displayText, "yyyy");
            selectedMonth = DateUtil.getDatePart(displayText, "MM") - 1;
            selectedDay = DateUtil.getDatePart(displayText, "dd");
        }
        // Walks a copy so that displayCalendar stays on the first visible cell.
        gridCalendar.setTimeInMillis(displayCalendar.getTimeInMillis());
        // Scan the grid searching for the view that corresponds to the cursor;
        // when it is found, return it.
        for (int viewIndex = 0; viewIndex < dayViews.size(); ++viewIndex) {
            int day = gridCalendar.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = gridCalendar.get(Calendar.DAY_OF_WEEK);
            int actualMonth = gridCalendar.get(Calendar.MONTH);
            int actualYear = gridCalendar.get(Calendar.YEAR);
            DayView v = (DayView) dayViews.get(viewIndex);
            boolean isToday = (today.get(Calendar.YEAR) == actualYear) && (today.get(Calendar.MONTH) == actualMonth)
                    && (today.get(Calendar.DAY_OF_MONTH) == day);
            boolean isWeekend = (dayOfWeek == Calendar.SATURDAY) || (dayOfWeek == Calendar.SUNDAY);
            // The first day of January is flagged as a weekend as well.
            if ((actualMonth == Calendar.JANUARY) && (day == 1)) {
                isWeekend = true;
            }
            boolean isCursor = false;
            // Dates in the grid are distinct, so at most one cell can match the cursor.
            if ((selectedDay == day) && (selectedMonth == actualMonth) && (selectedYear == actualYear)) {
                isCursor = true;
            }
            v.setSelected(isCursor);
            boolean isDelete = false;
            // The Integer key is the autoboxed cell index. A cell counts only when its flag is
            // set, the map has the key and the mapped event string contains keyword.
            if (flags != null) {
                if (flags[viewIndex] && indexMap != null && indexMap.containsKey(viewIndex)) {
                    int i = ((Integer) indexMap.get(viewIndex)).intValue();
                    String s = (String) events.get(i);
                    isDelete = s.contains(keyword);
                }
            }
            if (isCursor) {
                selectedDayView = v;
            }
            v.setData(isCursor, actualYear, actualMonth, day, isToday, isWeekend, month, isDelete);
            gridCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Redraws the grid after every cell has new data.
        gridContainer.invalidate();
        return selectedDayView;
    }

    /**
     * 获取日历网格最后一格(开始日期后第41天)的日期
     * 
     * @param startDate
     *            start date
     * @return 日历
     */
    public static Calendar getLastVisibleDay(Calendar startDate) {
        // Clones the start so it is not moved; adding 41 days reaches the last of the 6 × 7 = 42
        // cells.
        Calendar lastDay = (Calendar) startDate.clone();
        lastDay.add(Calendar.DAY_OF_MONTH, 41);
        return lastDay;
    }
}
