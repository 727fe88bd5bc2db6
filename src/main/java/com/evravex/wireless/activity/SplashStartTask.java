/*
 * Calls navigateToNext on the splash activity when run; any delay comes from whoever posts it.
 */
package com.evravex.wireless.activity;

final class SplashStartTask implements Runnable{
	final CMYSplashActivity activity;
	SplashStartTask(CMYSplashActivity activity){
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.navigateToNext();
	}
}
