/*
 * Sleeps three seconds on whichever thread runs it, then reloads the order detail for caseDetail's
 * order id. An interrupt skips the reload.
 */
package com.evravex.wireless.activity;

final class PayResultDelayTask implements Runnable {
	final CMYPayResultActivity activity;
	PayResultDelayTask(CMYPayResultActivity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
		try {
			Thread.sleep(3000L);
			activity.loadOrderDetail(activity.caseDetail.getOrderId());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
