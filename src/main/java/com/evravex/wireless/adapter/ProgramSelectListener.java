/*
 * Receives the summed price of all selected program items after each toggle.
 */
package com.evravex.wireless.adapter;

public abstract interface ProgramSelectListener {
	public abstract void onTotalChanged(double totalPrice);
}
