/*
 * Background lookup started by NextMonthClickListener. It converts the day difference from today
 * to startDate into a selectedIndex through indexMap, and prints the value it finds.
 */
package com.evravex.wireless.pop;

/**
 * 刷新日期
 */
final class RefreshDayThread extends Thread {
	final NextMonthClickListener owner;

	RefreshDayThread(NextMonthClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		int idx = DatePopupWindow.getDayDiff(this.owner.popup.today,
				this.owner.popup.startDate);
		// selectedIndex is only written when indexMap exists and has this difference as a key;
		// otherwise it stays as it was.
		if (this.owner.popup.indexMap != null
				&& this.owner.popup.indexMap.containsKey(idx)) {
			this.owner.popup.selectedIndex = ((Integer) this.owner.popup.indexMap
					.get(idx)).intValue();
			System.out.println("dayvalue:\t" + this.owner.popup.selectedIndex);
		}

	}
}
