/*
 * WheelView reads items by index from 0 to getItemsCount() - 1, both to draw them and to size
 * itself.
 */
package com.evravex.wheel;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);
}
