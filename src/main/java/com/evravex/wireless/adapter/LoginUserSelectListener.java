/*
 * Forwards a click on a login account row to the adapter's listener as onItemSelected, with the
 * account bound to that row.
 */
package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.storage.account.LoginAccount;

final class LoginUserSelectListener implements View.OnClickListener {
	final LoginUserAdapter adapter;
	final LoginAccount account;

	LoginUserSelectListener(LoginUserAdapter adapter, LoginAccount account) {
		this.adapter = adapter;
		this.account = account;
	}

	public final void onClick(View v) {
		adapter.listener.onItemSelected(account);
	}
}
