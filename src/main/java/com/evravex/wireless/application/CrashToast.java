package com.evravex.wireless.application;

import android.os.Looper;
import android.widget.Toast;

import com.evravex.wireless.R;

final class CrashToast implements Runnable {
	CrashHandler handler;

	CrashToast(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// A Toast needs a Looper on its thread; loop() then blocks here until the process is
		// killed.
		Looper.prepare();
		Toast.makeText(handler.context,
				handler.context.getString(R.string.app_exception_str), Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
