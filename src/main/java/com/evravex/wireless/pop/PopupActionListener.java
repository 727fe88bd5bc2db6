package com.evravex.wireless.pop;

/**
 * Notified when a dialog's confirm or cancel button is clicked.
 */
public interface PopupActionListener {
	
	public void onDialogConfirm();

	public void onDialogCancel();
}
