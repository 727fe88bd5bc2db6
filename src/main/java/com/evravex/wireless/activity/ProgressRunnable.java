/*
 * Sweeps the progress bar from 0 to 100, one step per NetworkUtils.delay, keeping the step in
 * activity.pendingCount. At 100 the bar resets to 0, and the loop stops only if animating is true
 * at that moment.
 */
package com.evravex.wireless.activity;

import com.evravex.wireless.util.NetworkUtils;

/**
 * 进度条动画任务
 */
final class ProgressRunnable implements Runnable{
	final CMYMaintainResultActivity activity;
	ProgressRunnable(CMYMaintainResultActivity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.pendingCount = 0;
		while(activity.pendingCount <= 100) {
			activity.progressBar.setProgress(activity.pendingCount);// 更新进度
			if (activity.pendingCount == 100) {
				/*
				 * 展示完毕，进度归零
				 */
				activity.pendingCount = 0;
				activity.progressBar.setProgress(activity.pendingCount);
				if (activity.animating.get()) {
					return;
				}
			}
			// After a reset the count becomes 1 here, so the next sweep runs 1 to 100.
			activity.pendingCount += 1;
			// 帧间等待
			NetworkUtils.delay();
		}
	}
}
