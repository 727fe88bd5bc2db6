/*
 * Immutable value: all three fields are set once by the constructor and only read afterwards. It
 * is Serializable, so it can be stored or passed in an Intent as a whole.
 */
package com.evravex.wireless.storage.account;

import java.io.Serializable;

/**
 * A saved login: phone, password and a flag ("1" = remembered). The name shown in the account list
 * is the phone.
 */
public class LoginAccount implements Serializable {
	private String phone;
	private String password;
	private String flag;

	public LoginAccount(String phone, String password, String flag) {
		this.phone = phone;
		this.password = password;
		this.flag = flag;
	}

	public String getPhone() {
		return phone;
	}

	public String getPassword() {
		return password;
	}

	public String getFlag() {
		return flag;
	}
}
