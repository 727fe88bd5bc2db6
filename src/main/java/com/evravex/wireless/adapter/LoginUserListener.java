/*
 * Callbacks for a login account row being chosen or having its delete button tapped.
 */
package com.evravex.wireless.adapter;

import com.evravex.wireless.storage.account.LoginAccount;

public interface LoginUserListener {
	public abstract void onItemSelected(LoginAccount account);

	public abstract void onItemDeleted(LoginAccount account);
}
