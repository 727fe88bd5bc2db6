package com.evravex.wireless.calendar;

/**
 * Names of the weekdays.
 */
public final class WeekNames {
  /**
   * Names of the weekdays.
   */
  private static final String[] WEEK_NAMES = new String[10];

  static {
    // Indices 1 to 7 follow Calendar.DAY_OF_WEEK numbering. Slots 0, 8 and 9 stay null.
    WEEK_NAMES[1] = "周日";
    WEEK_NAMES[2] = "周一";
    WEEK_NAMES[3] = "周二";
    WEEK_NAMES[4] = "周三";
    WEEK_NAMES[5] = "周四";
    WEEK_NAMES[6] = "周五";
    WEEK_NAMES[7] = "周六";
  }

  /**
   * Returns the day of week name of the numeric day of week.
   * 
   * @param day day of week
   * 
   * @return Day of week
   */
  public static String getWeekName(final int day) {
    return WEEK_NAMES[day];
  }
  
  /**
   * Returns the weekday that lies the given offset (1 or 2) after the current
   * one, or -1 for any other offset.
   */
  public static int nextWeekDay(int currentWeekDay, int diff) {
    int nextWeekDay = -1;
    // Any result above 7 wraps into the next week, e.g. 6 + 2 = 8 gives 1 and 7 + 2 = 9 gives 2.
    if (diff == 2) {
      nextWeekDay = currentWeekDay + 2;
      if (nextWeekDay > 7) {
        nextWeekDay -= 7;
      }
    }
    if (diff == 1) {
      nextWeekDay = currentWeekDay + 1;
      if (nextWeekDay > 7) {
        nextWeekDay -= 7;
      }
    }
    return nextWeekDay;
  }
}
