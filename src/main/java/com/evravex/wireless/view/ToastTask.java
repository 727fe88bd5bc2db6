/*
 * Carries one text to the main thread and, when run, shows it through the given ToastManager.
 */
package com.evravex.wireless.view;

final class ToastTask implements Runnable {
	final ToastManager manager;
	final String text;

	ToastTask(ToastManager manager, String text) {
		this.manager = manager;
		this.text = text;
	}

	@Override
	public final void run() {
		manager.show(text);
	}
}
