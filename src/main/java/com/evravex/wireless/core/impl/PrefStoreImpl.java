/*
 * Stores settings in one private SharedPreferences file of the application and derives login state
 * and session params from the user_token and user_confirm keys. Every write commits at once, so it
 * is on disk before the call returns.
 */
package com.evravex.wireless.core.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.core.PrefStore;
import com.loopj.android.http.RequestParams;

/**
 * PrefStore over one private SharedPreferences file.
 */
public final class PrefStoreImpl implements PrefStore {

	private final SharedPreferences prefs;

	public PrefStoreImpl() {
		prefs = CMYApplication.getInstance().getSharedPreferences("cmy_prefs", Context.MODE_PRIVATE);
	}

	@Override
	public Object get(String key, Object defValue) {
		// Reads through getAll, so a value comes back in the type it was stored with, and a
		// missing key gives the default.
		Object value = prefs.getAll().get(key);
		return value == null ? defValue : value;
	}

	@Override
	public void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// A null value goes to putString as null, which SharedPreferences treats the same as
			// removing the key.
			editor.putString(key, value == null ? null : String.valueOf(value));
		}
		editor.commit();
	}

	@Override
	public String getString(String key, String defValue) {
		return (String) get(key, defValue);
	}

	@Override
	public void putString(String key, String value) {
		put(key, value);
	}

	@Override
	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}

	@Override
	public void clear() {
		prefs.edit().clear().commit();
	}

	@Override
	public boolean hasLogin() {
		// Both keys must be non-empty. Missing keys read as "", so a fresh install counts as
		// logged out.
		return !TextUtils.isEmpty(getString("user_token", "")) && !TextUtils.isEmpty(getString("user_confirm", ""));
	}

	@Override
	public RequestParams createRequestParams() {
		RequestParams params = new RequestParams();
		params.put("token", getString("user_token", ""));
		params.put("confirm", getString("user_confirm", ""));
		return params;
	}
}
