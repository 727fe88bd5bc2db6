package com.evravex.wireless.adapter;

/**
 * Receives the sum of selected coupon amounts after each toggle.
 */
public interface BeautyTotalListener {

	public void onTotalChanged(double total);
}
