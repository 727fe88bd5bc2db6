/*
 * Counts down the wait before another verification code can be sent, on a background thread. The
 * remaining seconds go to dateView at each step, and at the end the phone input is re-enabled and
 * dateView gives way to the send button.
 */
package com.evravex.wireless.activity;

import android.os.AsyncTask;
import android.view.View;

import com.evravex.wireless.R;

final class CaptchaCountdownTask extends AsyncTask {
	final CMYRegisterActivity activity;
	CaptchaCountdownTask(CMYRegisterActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	protected final Object doInBackground(final Object[] params) {
		// The first execute argument must be an Integer; it is the sleep per step, in
		// milliseconds.
		return countdown((Integer) params[0]);
	}
	@Override
	protected final void onPostExecute(final Object result) {
		// 倒计时结束，恢复发送按钮
		activity.phoneInput.setEnabled(true);
		activity.dateView.setVisibility(View.GONE);
		activity.sendCodeButton.setVisibility(View.VISIBLE);
	}
	@Override
	protected final void onProgressUpdate(final Object[] values) {
		super.onProgressUpdate(values);
		// The cast to Integer[] holds only because countdown always publishes a new Integer[] of
		// one element.
		String dateShow = String.format(activity.getResources().getString(
		R.string.cmy_str_findpwd_dateshow), ((Integer[]) values)[0]);
		activity.dateView.setText(dateShow);
	}
	private String countdown(final Integer... params) {
		// With countdownSeconds of 3, progress shows 3, 2, 1 and 0, and the loop breaks at 0
		// before sleeping, so there are three sleeps in all.
		for (int i = 0; i <= activity.countdownSeconds; i++) {
			publishProgress(new Integer[] { activity.countdownSeconds - i });
			// 判断是否时间已过
			if (activity.countdownSeconds - i == 0) {
				break;
			}
			try {
				Thread.sleep(params[0]);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
