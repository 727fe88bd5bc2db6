/*
 * Runnable that runs AppInitializer.initServices off the main thread for the given application.
 */
package com.evravex.wireless.application;

import android.app.Application;

final class InitTask implements Runnable {
	final Application app;
	InitTask(Application application) {
		this.app = application;
	}
	@Override
	public final void run() {
		AppInitializer.initServices(app);
	}
}
