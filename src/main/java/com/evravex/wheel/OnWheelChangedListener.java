/*
 * WheelView calls it after currentItem is updated, and only when the item actually changes.
 */
package com.evravex.wheel;

/**
 * Told the wheel and its new current item whenever the current item changes.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int index);
}
