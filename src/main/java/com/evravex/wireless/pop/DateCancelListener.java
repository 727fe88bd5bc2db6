/*
 * Closes the picker's popup if it has been created and reports a null result to the callback when
 * the cancel button is tapped.
 */
package com.evravex.wireless.pop;

import android.view.View;

/**
 * 设置取消监听
 */
final class DateCancelListener implements View.OnClickListener {

    final DatePopupWindow picker;

    final OnResultListener callback;

    DateCancelListener(DatePopupWindow picker, OnResultListener callback) {
        this.picker = picker;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // The popup is created lazily in show(), so it can still be null; the callback is notified
        // either way.
        if (picker.popupWindow != null)

        {
            picker.popupWindow.dismiss();
        }
        callback.onResult(null);
    }
}
