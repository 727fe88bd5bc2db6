package com.evravex.wireless.pop;

/**
 * Notified when a popup is shown and when it is hidden.
 */
public interface PopupActionListener {
	
	public void onShow();

	public void onHide();
}
