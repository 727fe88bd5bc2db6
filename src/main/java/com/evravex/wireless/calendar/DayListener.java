package com.evravex.wireless.calendar;

/**
 * Listener for clicks on a day.
 */
public interface DayListener {
  /**
   * This event is fired when a day is clicked.
   * 
   * @param day clicked day
   */
  void onDayClick(final DayView day);
}
