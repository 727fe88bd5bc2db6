/*
 * Wheel adapter over a fixed array: the item count is the array length, and each item's text is
 * that element's toString(), so a null element throws when it is shown.
 */
package com.evravex.wheel.adapter;

import android.content.Context;

import com.evravex.wheel.WheelAdapter;

/**
 * Shows each array element by its toString().
 */
public final class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public final int getItemsCount() {
		return items.length;
	}

	@Override
	public final String getItem(int index) {
		return items[index].toString();
	}
}
