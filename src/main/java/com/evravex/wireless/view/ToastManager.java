/*
 * Lazily creates one process-wide manager that holds a single Toast, built on first use and
 * afterwards given new text with setText. A call off the main looper posts a ToastTask, which
 * calls show again on the main thread. init must run first, since both the Toast and the string
 * lookups use the stored application context.
 */
package com.evravex.wireless.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One reused short Toast on the application context, so toasts replace each other instead of
 * piling up. Calls from other threads are posted to the main thread.
 */
public final class ToastManager {
	private static ToastManager instance;
	private static Context appContext;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	Toast toast;

	private ToastManager() {
	}

	/** Called once with the Application before any toast is shown. */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static synchronized ToastManager getInstance() {
		if (instance == null)
			instance = new ToastManager();
		return instance;
	}

	public final void show(String text) {
		// Compares loopers, so a background thread without a looper is also routed through the
		// handler.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mainHandler.post(new ToastTask(this, text));
			return;
		}
		if (toast == null)
			toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
		else
			toast.setText(text);
		toast.show();
	}

	public final void show(int resId) {
		show(appContext.getString(resId));
	}
}
