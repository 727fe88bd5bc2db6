/*
 * Popup callback with a text message, a confirm action and a cancel action.
 */
package com.evravex.wireless.pop;

public interface PopupCallback {

	void onMessage(String msg);

	void onConfirm();

	void onCancel();
}
