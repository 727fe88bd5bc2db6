/*
 * Ticks once a second on the find-password screen and writes the seconds left into dateView.
 */
package com.evravex.wireless.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.evravex.wireless.R;

/**
 * The 60 s wait after a reset code is sent: shows the seconds left, then brings the send button
 * back, as CaptchaCountdownTask does on the register screen.
 */
final class FindPwdCountdownTimer extends CountDownTimer {
	final CMYFindPwdActivity activity;

	FindPwdCountdownTimer(CMYFindPwdActivity activity) {
		// 60000 ms in total, with one onTick every 1000 ms.
		super(60000, 1000);
		this.activity = activity;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, so 59400 ms left shows 59.
		activity.dateView.setText(String.format(activity.getResources().getString(
				R.string.cmy_str_findpwd_dateshow), (int) (millisUntilFinished / 1000)));
	}

	@Override
	public final void onFinish() {
		activity.dateView.setVisibility(View.GONE);
		activity.sendCodeButton.setVisibility(View.VISIBLE);
	}
}
