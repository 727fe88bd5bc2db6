/*
 * Handles the confirm tap: it checks the picker's current result text against a fixed reference
 * date and either keeps the picker open with a toast or closes it and hands the result to the
 * callback.
 */
package com.evravex.wireless.pop;

import android.view.View;

import com.evravex.wireless.R;
import com.evravex.wireless.util.DateUtil;

/**
 * 设置确定监听
 */
final class DateConfirmListener implements View.OnClickListener {

    final DatePopupWindow picker;

    /**
     * Reference date compared on confirm; DatePopupWindow.show() passes its title argument here.
     */
    final String date;

    final OnResultListener callback;

    DateConfirmListener(DatePopupWindow picker, String date, OnResultListener callback) {
        this.picker = picker;
        this.date = date;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Reads resultText at click time, so it includes any change made after show() seeded it.
        int result = DateUtil.compareDates(picker.resultText, date);
        // A compareDates result of 2 rejects the choice: the popup stays open and the toast
        // appends the reference date to the resource message. Any other result accepts it.
        if (result == 2) {
            picker.showToast(picker.getResString(R.string.cmy_str_date_notlitter) + date);
        } else {
            if (picker.popupWindow != null) {
                picker.popupWindow.dismiss();
            }
            callback.onResult(picker.resultText);
        }
    }
}
