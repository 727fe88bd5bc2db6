/*
 * Checks the three password fields and, when they pass, asks the server to change the password.
 * The new password is kept in a field because the response handler runs later. That handler passes
 * the password, the stored phone number and the success message on to
 * CMYFindPwdActivity.passwordChanged.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

/**
 * 修改密码: the logged-in user's password is changed with the old one (act updatePassword).
 */
public class CMYUpdatePasswdActivity extends CMYActivity {

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;

	/**
	 * Set at each submit, before the checks run, and read by onResponse.
	 */
	private String newPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_update_passwd);
		initTopBar();
		titleView.setText(R.string.cmy_str_updatepwd_title);

		oldPasswordInput = (EditText) findViewById(R.id.updatepwd_old);
		newPasswordInput = (EditText) findViewById(R.id.updatepwd_new);
		confirmPasswordInput = (EditText) findViewById(R.id.updatepwd_confirm);

		findViewById(R.id.updatepwd_submit).setOnClickListener(this);
		// All three inputs share the inherited key listener.
		oldPasswordInput.setOnKeyListener(keyListener);
		newPasswordInput.setOnKeyListener(keyListener);
		confirmPasswordInput.setOnKeyListener(keyListener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.updatepwd_submit:
			String oldPassword = oldPasswordInput.getText().toString().trim();
			newPassword = newPasswordInput.getText().toString().trim();
			String confirmPassword = confirmPasswordInput.getText().toString().trim();
			// Inputs are trimmed first, so spaces alone count as empty; the confirm field is
			// checked only against the new password below.
			if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
				ToastManager.getInstance().show(R.string.cmy_str_login_hind_pwd);
			} else if (newPassword.length() < 7 || newPassword.length() > 16) {
				ToastManager.getInstance().show(R.string.cmy_str_Register_pwdlength);
			} else if (!newPassword.equals(confirmPassword)) {
				ToastManager.getInstance().show(R.string.cmy_str_updatepwd_mismatch);
			} else {
				requestType = 69;
				showProgress();
				RequestParams params = createRequestParams();
				params.put("old_password", oldPassword);
				params.put("new_password", newPassword);
				ApiClient.requestApi("updatePassword", params, requestCallback);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResponse(JsonObject json) {
		switch (requestType) {
		case 69:
			// The stored user_phone, or empty when none is stored.
			String phone = (String) CMYApplication.getInstance().getPrefStore().get("user_phone", "");
			CMYFindPwdActivity.passwordChanged(this, phone, newPassword, R.string.cmy_str_updatepwd_success);
			break;
		default:
			break;
		}
	}
}
