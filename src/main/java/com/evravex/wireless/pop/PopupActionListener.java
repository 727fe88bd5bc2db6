package com.evravex.wireless.pop;

/**
 * Notified when a popup is shown and when it is hidden.
 */
public abstract interface PopupActionListener {
	
	public abstract void onShow();

	public abstract void onHide();
}
