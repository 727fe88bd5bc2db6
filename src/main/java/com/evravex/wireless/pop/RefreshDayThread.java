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
		// Reads key 5 only. selectedIndex is unchanged when the map is null or lacks it.
		if (this.owner.popup.indexMap != null
				&& this.owner.popup.indexMap.containsKey(5)) {
			this.owner.popup.selectedIndex = ((Integer) this.owner.popup.indexMap
					.get(5)).intValue();
			System.out.println("dayvalue:\t" + this.owner.popup.selectedIndex);
		}

	}
}
