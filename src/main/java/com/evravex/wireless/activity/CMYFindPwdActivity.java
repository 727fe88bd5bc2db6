/*
 * Resets a password in two steps. The code button checks the phone number and asks for an SMS code
 * (type 67). The submit button checks all three fields and resets the password (type 68).
 * requestType, set when each request is sent, tells onResponse which reply came back. A sent code
 * swaps the button for a countdown view run by FindPwdCountdownTimer. A reset saves the account
 * with its new password and closes the screen.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.storage.account.LoginAccount;
import com.evravex.wireless.util.NetworkUtils;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

/**
 * 找回密码: a code sent by SMS (getValidateCode, verify_type 1) and a new password reset the
 * account's password (resetPassword), as register does for a new account.
 */
public class CMYFindPwdActivity extends CMYActivity {

	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	Button sendCodeButton;
	TextView dateView;

	/**
	 * Captured at click time, so the reset reply saves the number and password that were sent, not
	 * the fields' current text.
	 */
	private String phoneNumber = "";
	private String password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_find_pwd);
		initTopBar();
		titleView.setText(R.string.cmy_str_findpwd_title);

		phoneInput = (EditText) findViewById(R.id.findpwd_phone);
		codeInput = (EditText) findViewById(R.id.findpwd_code);
		passwordInput = (EditText) findViewById(R.id.findpwd_password);
		sendCodeButton = (Button) findViewById(R.id.findpwd_code_btn);
		dateView = (TextView) findViewById(R.id.findpwd_showdate);

		sendCodeButton.setOnClickListener(this);
		findViewById(R.id.findpwd_submit).setOnClickListener(this);
		phoneInput.setOnKeyListener(keyListener);
		codeInput.setOnKeyListener(keyListener);
		passwordInput.setOnKeyListener(keyListener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.findpwd_code_btn:
			phoneNumber = phoneInput.getText().toString().trim();
			// Empty and malformed numbers get different messages, and neither sends a request.
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastManager.getInstance().show(R.string.cmy_str_login_hind_phone);
			} else if (!NetworkUtils.isValidPhone(phoneNumber)) {
				ToastManager.getInstance().show(R.string.cmy_str_login_Toast_phone);
			} else {
				requestType = 67;
				showProgress();
				// Plain RequestParams are built here, not createRequestParams as the other screens
				// use.
				RequestParams params = new RequestParams();
				params.put("mobile", phoneNumber);
				// confirm is derived from the phone number and sent with both requests.
				params.put("confirm", NetworkUtils.buildConfirm(phoneNumber));
				params.put("verify_type", "1");
				ApiClient.requestApi("getValidateCode", params, requestCallback);
			}
			break;
		case R.id.findpwd_submit:
			phoneNumber = phoneInput.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();
			// Any empty field stops here, before the length checks.
			if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
				ToastManager.getInstance().show(R.string.cmy_str_login_Toast_isnull);
			} else if (code.length() != 4) {
				ToastManager.getInstance().show(R.string.cmy_str_Register_verificationlength);
			} else if (password.length() < 7 || password.length() > 16) {
				ToastManager.getInstance().show(R.string.cmy_str_Register_pwdlength);
			} else {
				requestType = 68;
				showProgress();
				RequestParams params = new RequestParams();
				params.put("mobile", phoneNumber);
				params.put("code", code);
				params.put("password", password);
				params.put("confirm", NetworkUtils.buildConfirm(phoneNumber));
				ApiClient.requestApi("resetPassword", params, requestCallback);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResponse(JsonObject json) {
		switch (requestType) {
		case 67:
			// The send button waits out the 60 s countdown before a new code can be asked for.
			sendCodeButton.setVisibility(View.GONE);
			dateView.setVisibility(View.VISIBLE);
			// A new timer starts on each successful code request.
			new FindPwdCountdownTimer(this).start();
			break;
		case 68:
			passwordChanged(this, phoneNumber, password, R.string.cmy_str_findpwd_success);
			break;
		default:
			break;
		}
	}

	/**
	 * The remembered account keeps the new password, so the login form is filled right; the
	 * screen says so and closes.
	 */
	static void passwordChanged(CMYActivity activity, String phone, String password, int doneText) {
		// Static and given the screen to close, so any CMYActivity can end a password change the
		// same way.
		CMYApplication.getInstance().getDataCache().saveAccount(new LoginAccount(phone, password, "1"));
		ToastManager.getInstance().show(doneText);
		activity.finish();
	}
}
