/*
 * Callback a wheel uses to report its newly selected index.
 */
package com.evravex.wheel.date;

/**
 * Told the new current item of the wheel it is attached to whenever that item changes.
 */
public interface OnWheelChangedListener {

	void onWheelChanged(int index);
}
