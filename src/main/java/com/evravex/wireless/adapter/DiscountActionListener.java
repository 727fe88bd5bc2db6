/*
 * Callback that receives the purchase id of an unpaid package row.
 */
package com.evravex.wireless.adapter;

public interface DiscountActionListener {
	public abstract void onIdSelected(String id);
}
