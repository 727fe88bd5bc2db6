/*
 * Resets the result screen's progress to zero when it runs, through the activity's resetProgress.
 */
package com.evravex.wireless.activity;

/**
 * Runs a second after a failed check: the waiting animation has stopped, so the ring is put back
 * to zero.
 */
final class ReloadRunnable implements Runnable {
	final CMYMaintainResultActivity activity;

	ReloadRunnable(CMYMaintainResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.resetProgress(0);
	}
}
