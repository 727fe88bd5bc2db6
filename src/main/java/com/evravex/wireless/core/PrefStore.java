/*
 * Contract for settings kept as key/value pairs, which also derives login state and request
 * session params from the two stored session keys.
 */
package com.evravex.wireless.core;

import com.loopj.android.http.RequestParams;

/**
 * The app's one preference store (key/value, kept across runs). A read gives the stored value, or
 * the default when the key is absent.
 */
public interface PrefStore {

	Object get(String key, Object defValue);

	/** Stores a String, Boolean, Integer, Long or Float; anything else as its text. */
	void put(String key, Object value);

	String getString(String key, String defValue);

	void putString(String key, String value);

	/**
	 * remove drops one key and clear drops every key, the session keys included, so hasLogin is
	 * false afterwards.
	 */
	void remove(String key);

	void clear();

	/** A user is logged in: user_token and user_confirm are both non-empty. */
	boolean hasLogin();

	/** New request params carrying the session: token = user_token, confirm = user_confirm. */
	RequestParams createRequestParams();
}
