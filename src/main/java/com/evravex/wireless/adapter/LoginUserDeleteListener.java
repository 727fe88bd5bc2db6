/*
 * Forwards a click on the delete button to the adapter's listener as onItemDeleted, with the
 * account bound when the row was last drawn.
 */
package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.storage.account.LoginAccount;

final class LoginUserDeleteListener implements View.OnClickListener {
	final LoginUserAdapter adapter;
	final LoginAccount account;

	LoginUserDeleteListener(LoginUserAdapter adapter, LoginAccount account) {
		this.adapter = adapter;
		this.account = account;
	}

	public final void onClick(View v) {
		adapter.listener.onItemDeleted(account);
	}
}
