package com.evravex.wireless.adapter;

/**
 * Receives a chosen combo as spId, spPid, title and price, in that order.
 */
public abstract interface ComboChooseListener {
	public abstract void onComboChosen(int spId, int spPid,
			String title, double price);
}
