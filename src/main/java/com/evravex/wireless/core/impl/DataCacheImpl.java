/*
 * Keeps the phones used to log in, with password and flag, in a one-table SQLite file and marks at
 * most one row as current. Every public method opens the connection lazily, so callers need not
 * call open() first. close() drops the handle and the next call reopens it. The current mark is
 * always cleared table-wide before a row is set, which keeps the rule of one current row.
 */
package com.evravex.wireless.core.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evravex.wireless.storage.account.LoginAccount;
import com.evravex.wireless.storage.local.DataCache;

import java.util.ArrayList;
import java.util.List;

/**
 * DataCache over a small SQLite file: one row per phone, plus a "current" mark on one row.
 */
public final class DataCacheImpl extends SQLiteOpenHelper implements DataCache {

	private SQLiteDatabase db;

	public DataCacheImpl(Context context) {
		super(context, "cmy_accounts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// phone is the primary key, so there is one row per phone. current defaults to 0, so an
		// inserted row is current only when it is set explicitly.
		database.execSQL("CREATE TABLE login_account (phone TEXT PRIMARY KEY, password TEXT, flag TEXT, current INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized void open() {
		// Only the first call opens the database; later calls reuse the handle until close().
		if (db == null)
			db = getWritableDatabase();
	}

	@Override
	public synchronized void close() {
		super.close();
		// Clearing the handle makes the next open() fetch a fresh one after the helper has closed
		// it.
		db = null;
	}

	@Override
	public void saveAccount(LoginAccount account) {
		open();
		ContentValues values = new ContentValues();
		values.put("phone", account.getPhone());
		values.put("password", account.getPassword());
		values.put("flag", account.getFlag());
		// A saved account with flag "1" is the one now in use.
		if ("1".equals(account.getFlag())) {
			db.execSQL("UPDATE login_account SET current = 0");
			values.put("current", 1);
		}
		// REPLACE deletes the old row first, so the account moves to the end of the list.
		db.replace("login_account", null, values);
	}

	@Override
	public List<LoginAccount> getLoginAccounts() {
		open();
		List<LoginAccount> accounts = new ArrayList<LoginAccount>();
		// Ordering by rowid lists accounts in save order, with the most recently saved last.
		Cursor cursor = db.rawQuery("SELECT phone, password, flag FROM login_account ORDER BY rowid", null);
		while (cursor.moveToNext()) {
			accounts.add(new LoginAccount(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		return accounts;
	}

	@Override
	public LoginAccount getCurrentAccount() {
		open();
		LoginAccount account = null;
		Cursor cursor = db.rawQuery("SELECT phone, password, flag FROM login_account WHERE current = 1", null);
		if (cursor.moveToFirst()) {
			account = new LoginAccount(cursor.getString(0), cursor.getString(1), cursor.getString(2));
		}
		cursor.close();
		return account;
	}

	@Override
	public void setCurrentAccount(LoginAccount account) {
		open();
		// Clearing first keeps a single current row. A phone that is not stored leaves no row
		// current.
		db.execSQL("UPDATE login_account SET current = 0");
		db.execSQL("UPDATE login_account SET current = 1 WHERE phone = ?", new Object[] { account.getPhone() });
	}

	@Override
	public void removeAccount(String phone) {
		open();
		db.delete("login_account", "phone = ?", new String[] { phone });
	}
}
