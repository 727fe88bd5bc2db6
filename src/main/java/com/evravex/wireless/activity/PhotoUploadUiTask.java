/*
 * Runs on the UI thread after an upload succeeds: passes the uploaded image path to the activity,
 * then hides the progress dialog.
 */
package com.evravex.wireless.activity;

final class PhotoUploadUiTask implements Runnable {
	final PhotoUploadTask task;
	PhotoUploadUiTask(PhotoUploadTask task){
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.onUploadSucceeded(task.activity.imagePath);
		task.activity.dismissProgress();
	}
}
