/*
 * Answers the session questions on demand: connectivity comes from the system service and login
 * comes from the stored session keys.
 */
package com.evravex.wireless.core.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.core.SessionManager;

/**
 * Asks ConnectivityManager and the preference store each time, so it keeps no state of its own.
 */
public final class SessionManagerImpl implements SessionManager {

	private final Context context;

	public SessionManagerImpl(Context context) {
		this.context = context;
	}

	@Override
	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@Override
	public boolean isValid() {
		// This is the same check as hasLogin, so the result changes as soon as those keys are
		// written or cleared.
		return CMYApplication.getInstance().getPrefStore().hasLogin();
	}

	@Override
	public void refresh() {
		// Nothing is cached, so there is nothing to re-read.
	}

	@Override
	public void release() {
		// Nothing is held, so there is nothing to let go.
	}
}
