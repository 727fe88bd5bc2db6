package com.evravex.wireless.adapter;

/**
 * Receives the summed shop price of the selected beauty goods after each toggle.
 */
public interface BeautyTotalListener {

	public void onTotalChanged(double total);
}
