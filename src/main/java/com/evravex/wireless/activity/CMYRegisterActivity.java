/*
 * Runs a two-step phone registration and then logs the new user in. The first press of the
 * register button validates the phone number and asks the server for a verification code. When
 * that succeeds, registerStep turns true, the code and password fields appear and a countdown
 * starts. The second press sends the registration, and its response starts a login with the same
 * phone and password. The login response stores the account and token in app storage and leaves
 * for the main screen. requestType, set before each request, tells onResponse which branch to
 * take, and an SMS_RECEIVED receiver stays registered from onCreate to onDestroy.
 */
package com.evravex.wireless.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.storage.account.LoginAccount;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.util.NetworkUtils;
import com.evravex.wireless.view.AgreementSpan;
import com.evravex.wireless.view.EditTextWithDelete;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面
 */
public class CMYRegisterActivity extends CMYActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance of this
     * screen exists.
     */
    static Context currentActivity = null;

    private ImageView backButton = null;
    EditTextWithDelete phoneInput = null;
    private EditTextWithDelete passwordInput = null;

    EditText verificationInput = null;

    private RelativeLayout agreementLayout = null;
    private Button registerButton = null;

    Button sendCodeButton = null;
    TextView dateView = null;
    private TextView agreementLink = null;
    private TextView agreementText = null;
    private TextView topTitleView = null;

    /**
     * False while the screen is on the phone step. It becomes true when the code-request response
     * arrives, and from then on the register button submits the registration. The resend button
     * sets it back to false so its response takes the code-request branch again.
     */
    private boolean registerStep = false;

    /**
     * These four values are read from the inputs on each register click. phoneNumber and password
     * are then reused by the automatic login, and phoneNumber and confirmCode by the resend
     * button.
     */
    private String verifyCode = "";
    private String phoneNumber = "";
    private String password = "";
    private String confirmCode = "";

    int countdownSeconds = 60;
    Handler codeFillHandler;

    private IntentFilter smsFilter;
    private BroadcastReceiver smsReceiver;

    /**
     * Matches exactly four digits with no digit directly before or after them. For example, "code
     * 1234 valid 5 min" yields "1234", while "123456" yields nothing, because every four-digit
     * window touches another digit.
     */
    String codePattern = "(?<!\\d)\\d{4}(?!\\d)";
    String extractedCode;

    private LinearLayout inputLayout;

    /**
     * Starts true and flips with each tap on the agreement link; registration is refused while it
     * is false.
     */
    private boolean agreementAccepted = true;

    /**
     * 从短信内容中提取4位验证码，找不到时返回null
     */
    static String extractVerifyCode(CMYRegisterActivity activity, String text) {
        // Returns null for null or empty text and when no four-digit run exists. The pattern is
        // compiled from activity.codePattern on every call, and only the first match is returned:
        // "1234 or 5678" gives "1234".
        if (!TextUtils.isEmpty(text)) {
            Matcher matcher = Pattern.compile(activity.codePattern).matcher(text);
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return null;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmy_activity_register);
        currentActivity = this;

        backButton = (ImageView) findViewById(R.id.top_action_back);
        phoneInput = (EditTextWithDelete) findViewById(R.id.cmy_register_edittext_phone);
        passwordInput = (EditTextWithDelete) findViewById(R.id.cmy_register_edittext_pwd);
        verificationInput = (EditText) findViewById(R.id.cmy_register_edittext_verification);
        inputLayout = (LinearLayout) findViewById(R.id.cmy_register_input_Layout);
        agreementLayout = (RelativeLayout) findViewById(R.id.layout_agreement);
        registerButton = (Button) findViewById(R.id.cmy_register_button);
        sendCodeButton = (Button) findViewById(R.id.cmy_regsiter_verification_btn);
        dateView = (TextView) findViewById(R.id.cmy_regsiter_showdate);
        agreementLink = (TextView) findViewById(R.id.text_agreement);
        agreementText = (TextView) findViewById(R.id.text_agreement_show);

        String agreement = getResString(R.string.cmy_str_text_agreement);
        // The clickable span runs from index 3 to the end, so the first three characters of the
        // agreement string stay plain and the string must have at least three characters. The span
        // is given CMYAgreementActivity and the orange colour.
        SpannableString spannable = new SpannableString(agreement);
        /**
         * 设置文字的单击事件
         */
        spannable.setSpan(new AgreementSpan(this, CMYAgreementActivity.class, getResources().getColor(R.color.cmy_font_orange)),
                3, agreement.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.append(spannable);
        /**
         * 设置TextView可点击
         */
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementAccepted = true;

        topTitleView = (TextView) findViewById(R.id.top_action_title);
        topTitleView.setText(R.string.cmy_str_login_register);
        codeFillHandler = new RegisterFocusHandler(this);

        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The filter gets the highest int priority, which places this receiver first in the
        // delivery order of the ordered SMS broadcast.
        smsFilter.setPriority(Integer.MAX_VALUE);

        smsReceiver = new SmsReceiver(this);

        // Must stay paired with the unregisterReceiver in onDestroy; each created instance
        // registers exactly one receiver.
        registerReceiver(smsReceiver, smsFilter);

        showKeyboardDelayed(200);

        phoneInput.requestFocus();
        phoneInput.setFocusable(true);

        registerButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
        phoneInput.setOnKeyListener(keyListener);
        passwordInput.setOnKeyListener(keyListener);
        verificationInput.setOnKeyListener(keyListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate; skipping this would leave it registered
        // after the activity is gone.
        unregisterReceiver(smsReceiver);
        currentActivity = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always finishes the screen and consumes the event; every other key goes to
        // the superclass.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    @Override
    public final void onResponse(JsonObject jsonInfo) {
        // The same callback serves every request, so the branch depends on the requestType stored
        // before the request was sent.
        switch (this.requestType) {
            case 67:
                // Case 67 answers two different requests. Before registerStep it is the
                // getValidateCode reply; after it, it is the userRegister reply.
                phoneInput.setFocusable(false);
                // Registration succeeded, so the code logs in straight away with the stored phone
                // and password. It sets requestType to 30 first, so the login reply reaches case
                // 30 and not this branch again.
                if (this.registerStep) {
                    ToastManager.getInstance().show(R.string.cmy_str_register_success);
                    showProgress();
                    String confirm = NetworkUtils.buildConfirm(phoneNumber);
                    requestType = 30;
                    RequestParams params = new RequestParams();
                    params.put("mobile", phoneNumber);
                    params.put("password", password);
                    params.put("confirm", confirm);
                    ApiClient.requestApi("userLogin", params, this.requestCallback);

                } else {
                    // The code request succeeded: the phone is locked, the code, password and
                    // agreement areas are shown, and registerStep is set so the next click
                    // registers. The send button is hidden while the countdown task runs.
                    phoneInput.setEnabled(false);
                    registerButton.setText(R.string.cmy_str_Register_btn_success);
                    inputLayout.setVisibility(View.VISIBLE);
                    agreementLayout.setVisibility(View.VISIBLE);
                    this.registerStep = true;
                    dateView.setVisibility(View.VISIBLE);
                    sendCodeButton.setVisibility(View.GONE);
                    new CaptchaCountdownTask(this).execute(1000);
                }
                break;
            case 30:
                // The token is read from the top level of the reply and the user fields from its
                // "data" object. The account is saved with the typed phone and password, and the
                // confirm value is derived from member_id. The displayed name falls back to the
                // returned mobile when username is blank.
                JsonObject user = jsonInfo.getJsonObject("data");
                String token = jsonInfo.optString("token", "");
                String userName = user.optString("username", "");
                String memberID = user.optString("member_id", "");
                String phone = user.optString("mobile", "");
                CMYApplication.getInstance().getDataCache().saveAccount(new LoginAccount(phoneNumber, password, "1"));
                CMYApplication.getInstance().getPrefStore().putString("user_token", token);
                CMYApplication.getInstance().getPrefStore().putString("user_confirm", NetworkUtils.buildConfirm(memberID));
                CMYApplication.getInstance().getPrefStore().putString("user_name", isBlank(userName) ? phone : userName);
                CMYApplication.getInstance().getPrefStore().putString("user_phone", phone);
                // With a current car, addCarStorageFromCache continues the flow; otherwise the
                // code opens the main screen and closes this one.
                if (hasCurrentCar()) {
                    addCarStorageFromCache();
                } else {
                    this.startActivityOf(CMYMainActivity.class);
                    finish();
                }
                break;
            case 66:
                // Clears the guide source before going to the main screen.
                CMYApplication.getInstance().setGuideSource("");
                startActivityOf(CMYMainActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the agreement branch assigns and uses this drawable.
        Drawable drawable = null;
        switch (v.getId()) {
            case R.id.top_action_back:
                finish();
                break;
            case R.id.cmy_register_button:
                // All three fields are read and trimmed on every click, and confirmCode is rebuilt
                // from the phone number, even on the first step.
                verifyCode = verificationInput.getText().toString().trim();
                phoneNumber = phoneInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                confirmCode = NetworkUtils.buildConfirm(phoneNumber);
                this.requestType = 67;
                // The step-two checks run in order: empty code, empty password, a code length
                // other than 4, a password outside 7 to 16 characters, then the agreement. Only
                // input that passes all of them is sent. For example, a password of "abc123" (6
                // characters) is rejected, while "abc1234" (7) passes.
                if (registerStep) {
                    if (TextUtils.isEmpty(verifyCode)) {
                        ToastManager.getInstance().show(R.string.cmy_str_login_Toast_isnull);
                        return;
                    } else if (TextUtils.isEmpty(password)) {
                        ToastManager.getInstance().show(R.string.cmy_str_login_hind_pwd);
                        return;
                    } else if (verifyCode.length() != 4) {
                        ToastManager.getInstance().show(R.string.cmy_str_Register_verificationlength);
                    } else if (password.length() < 7 || password.length() > 16) {
                        ToastManager.getInstance().show(R.string.cmy_str_Register_pwdlength);
                    } else if (!this.agreementAccepted) {
                        ToastManager.getInstance().show(R.string.cmy_str_show_agreement);
                    } else {
                        showProgress();
                        RequestParams params = new RequestParams();
                        params.put("mobile", phoneNumber);
                        params.put("confirm", confirmCode);
                        params.put("password", password);
                        params.put("code", verifyCode);
                        ApiClient.requestApi("userRegister", params, this.requestCallback);

                    }
                } else {
                    // Step one needs a non-empty phone that NetworkUtils.isValidPhone accepts. Any
                    // old code text is cleared before the code request goes out.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        ToastManager.getInstance().show(R.string.cmy_str_login_hind_phone);
                        return;
                    }
                    if (NetworkUtils.isValidPhone(phoneNumber)) {
                        verificationInput.setText("");
                        showProgress();
                        RequestParams params = new RequestParams();
                        params.put("mobile", phoneNumber);
                        params.put("confirm", confirmCode);
                        params.put("verify_type", "0");
                        ApiClient.requestApi("getValidateCode", params, this.requestCallback);
                    } else {
                        ToastManager.getInstance().show(R.string.cmy_str_login_Toast_phone);
                    }
                }
                break;
            // Resending reuses phoneNumber and confirmCode from the last register click instead of
            // reading the phone field. Because registerStep is reset to false, the reply takes the
            // code-request branch and restarts the countdown.
            case R.id.cmy_regsiter_verification_btn:
                showProgress();
                registerStep = false;
                RequestParams params = new RequestParams();
                params.put("mobile", phoneNumber);
                params.put("confirm", confirmCode);
                params.put("verify_type", "0");
                ApiClient.requestApi("getValidateCode", params, this.requestCallback);
                break;
            case R.id.text_agreement:
                // Toggles acceptance and swaps the checkbox icon to match. setBounds is needed
                // because setCompoundDrawables draws the drawable with the bounds it already has.
                if (agreementAccepted) {
                    drawable = getResources().getDrawable(R.drawable.img_noselected);
                    agreementAccepted = false;
                } else {
                    drawable = getResources().getDrawable(R.drawable.img_selected);
                    agreementAccepted = true;
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                agreementLink.setCompoundDrawables(drawable, null, null, null);
                break;
        }
    }
}
