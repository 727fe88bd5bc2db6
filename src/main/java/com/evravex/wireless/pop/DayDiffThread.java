/*
 * Runs off the UI thread to find today's day offset from the picker's startDate and, when indexMap
 * holds that offset, stores the mapped value in selectedIndex.
 */
package com.evravex.wireless.pop;

/**
 * 计算时间相差的线程,设置选择的下标
 */
final class DayDiffThread extends Thread {

    final DatePopupWindow picker;

    DayDiffThread(DatePopupWindow picker) {
        super();
        this.picker = picker;
    }

    @Override
    public final void run() {
        int diffday = DatePopupWindow.getDayDiff(picker.today, picker.startDate);
        // An absent offset leaves selectedIndex as it was.
        if (picker.indexMap != null && picker.indexMap.containsKey(diffday)) {
            picker.selectedIndex = ((Integer) picker.indexMap.get(diffday)).intValue();
        }
    }
}
