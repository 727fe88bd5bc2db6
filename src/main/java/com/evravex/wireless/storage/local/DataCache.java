/*
 * Accounts are identified by phone alone. saveAccount replaces an entry with the same phone, and
 * removeAccount takes only the phone. The current account has its own setter and getter besides
 * the list.
 */
package com.evravex.wireless.storage.local;

import com.evravex.wireless.storage.account.LoginAccount;

import java.util.List;

/**
 * Saved logins, kept across runs.
 */
public interface DataCache {

	void open();

	void close();

	/** Inserts the account, or replaces the one with the same phone; it becomes the newest. */
	void saveAccount(LoginAccount account);

	/** All saved accounts, oldest first (the last is the most recent); never null. */
	List<LoginAccount> getLoginAccounts();

	/** The account chosen last, or null. */
	LoginAccount getCurrentAccount();

	void setCurrentAccount(LoginAccount account);

	void removeAccount(String phone);
}
