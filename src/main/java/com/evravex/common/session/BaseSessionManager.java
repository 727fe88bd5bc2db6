package com.evravex.common.session;

/**
 * Session state the common library reads: network and login.
 */
public interface BaseSessionManager {

	/** The network is up. */
	boolean isConnected();

	/** A user is logged in with a usable token. */
	boolean isValid();

	/** Called when the main screen starts. */
	void refresh();

	/** Called on exit. */
	void release();
}
