/*
 * Runs SelectUpdateAppActivity.downloadApk for the given activity on a separate thread.
 */
package com.evravex.wireless.pop;

final class UpdateDownloadThread extends Thread {
	final SelectUpdateAppActivity activity;
	
	UpdateDownloadThread(SelectUpdateAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		SelectUpdateAppActivity.downloadApk(this.activity);
		// This thread was built without a Runnable, so Thread.run does nothing here.
		super.run();
	}
}
