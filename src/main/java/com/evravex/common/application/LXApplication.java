/*
 * Library classes cast getApplication() to this type, so the app's Application class must extend
 * it and supply a session manager.
 */
package com.evravex.common.application;

import android.app.Application;

import com.evravex.common.session.BaseSessionManager;

/**
 * Application base of the common library: gives library code the app's session.
 */
public abstract class LXApplication extends Application {

	public abstract BaseSessionManager getBaseSessionManager();
}
