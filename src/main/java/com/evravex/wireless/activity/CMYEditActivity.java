/*
 * Edits one text value handed over by the calling screen and sends it back. onCreate checks a
 * series of intent extra keys in turn. Each key that is present sets the title, the hint,
 * sometimes the input type, and the type code, so the last present key decides the mode. The save
 * text, the back arrow and the back key all end in finishWithResult. Code 0 returns the original
 * value unchecked; any other code validates the trimmed input for the current type and either
 * returns it with RESULT_OK or shows a toast and keeps the screen open. One Toast instance is
 * reused for every message.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.util.NetworkUtils;

/**
 * 信息修改的activity
 */
public class CMYEditActivity extends CMYActivity {

    private ImageView backButton = null;
    private TextView titleText = null;
    private TextView goText = null;
    private Button saveButton = null;
    TextView textNumber = null;
    private EditText editText = null;
    // 编辑类型：101 昵称，102 用户名，120 车牌号，121 里程，122 姓名，123 年龄，124 手机，125 职业，126 收入，127 驾龄
    private int type = 0;
    /**
     * The value received from the intent; it fills the field at start and is returned unchanged
     * when the user backs out.
     */
    private String name = "";
    /**
     * Created for the first message and reused afterwards, see showToast.
     */
    Toast toast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmy_activity_edituserinfo);
        backButton = (ImageView) findViewById(R.id.top_action_back);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.top_action_title);
        saveButton = (Button) findViewById(R.id.cmy_activity_edit_button);
        textNumber = (TextView) findViewById(R.id.cmy_activity_edit_textnum);
        editText = (EditText) findViewById(R.id.cmy_activity_edit_name);
        goText = (TextView) findViewById(R.id.top_action_go_tv);
        goText.setText(getResString(R.string.cmy_str_save));
        goText.setVisibility(View.VISIBLE);
        editText.requestFocus();
        // 获取上个activity传过来的值
        Intent intent = getIntent();
        // If the extras are missing, or this key is absent so get returns null, toString throws
        // and the catch skips the rest of the block, leaving the title, hint and type untouched. A
        // later block whose key is present overwrites whatever an earlier one set.
        try {
            name = intent.getExtras().get("intent_key_userinfo_edit").toString();
            titleText.setText(R.string.cmy_str_mine_info_name);
            editText.setHint(R.string.cmy_str_mine_edit_titlt_name);
            type = 101;
        } catch (Exception e) {
        }

        try {
            name = intent.getExtras().get("intent_key_userinfo_edit_name").toString();
            titleText.setText(R.string.cmy_str_mine_info_username);
            editText.setHint(R.string.cmy_str_mine_edit_hint);
            type = 102;
         } catch (Exception e) {
        }

        try {
            name = intent.getExtras().get("intent_cardetail_number").toString();
            titleText.setText(R.string.cmy_str_car_detail_carnumber);
            editText.setHint(R.string.cmy_str_mine_edit_carnumber);
            type = 120;
        } catch (Exception e) {
        }
        
        try {
            name = intent.getExtras().get("intent_cardetail_km").toString();
            titleText.setText(R.string.cmy_str_car_detail_km);
            editText.setHint(R.string.cmy_str_mine_edit_km);
            // Mileage gets a number keyboard, but finishWithResult still parses the text as a
            // float and range-checks it.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            type = 121;
        } catch (Exception e) {
        }

        try {
            name = intent.getExtras().get("intent_userinfo_name").toString();
            titleText.setText(R.string.cmy_str_car_detail_name);
            editText.setHint(R.string.cmy_str_mine_edit_username);
            type = 122;
        } catch (Exception e) {
        }
        
        try {
            name = intent.getExtras().get("intent_userinfo_age").toString();
            titleText.setText(R.string.cmy_str_car_detail_age);
            editText.setHint(R.string.cmy_str_mine_edit_age);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            type = 123;
        } catch (Exception e) {
        }

        try {
            name = intent.getExtras().get("intent_userinfo_phone").toString();
            titleText.setText(R.string.cmy_str_car_detail_phone);
            editText.setHint(R.string.cmy_str_mine_edit_phone);
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            type = 124;
        } catch (Exception e) {
        }

        try {
            name = intent.getExtras().get("intent_userinfo_job").toString();
            titleText.setText(R.string.cmy_str_user_job);
            editText.setHint(R.string.cmy_str_mine_edit_work);
            type = 125;
        } catch (Exception e) {
        }

        try {
            name = intent.getExtras().get("intent_userinfo_revenue").toString();
            titleText.setText(R.string.cmy_str_user_revenue);
            editText.setHint(R.string.cmy_str_mine_edit_getmoney);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            type = 126;
        } catch (Exception e) {
        }

        try {
            name = intent.getExtras().get("intent_userinfo_driving").toString();
            titleText.setText(R.string.cmy_str_mine_info_drivingage);
            editText.setHint(R.string.cmy_str_mine_edit_drivingage);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            type = 127;
        } catch (Exception e) {
        }

        // An empty value leaves the field blank so its hint shows.
        if (!TextUtils.isEmpty(name)) {
            editText.setText(name);
        }

        // Moving the cursor after the last character lets the user append to the existing value
        // directly.
        CharSequence charSequence = editText.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
        // Shows how many of 16 characters remain, counted here from the starting text; a
        // 3-character value gives 13 followed by the length label.
        textNumber.setText((16 - charSequence.length()) + getResString(R.string.cmy_str_length));
        editText.addTextChangedListener(new EditTextWatcher(this));
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        goText.setOnClickListener(this);
        editText.setOnKeyListener(editKeyListener);
    }

    /**
     * Delegates unchanged to the superclass.
     */
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // The clear button only empties the field; it does not close the screen.
        case R.id.cmy_activity_edit_button:
            editText.setText("");
            break;
        // Save hides the keyboard first, then a nonzero code validates the input; on failure the
        // screen stays open with the keyboard down.
        case R.id.top_action_go_tv:
            hideKeyboard();
            finishWithResult(1);
            break;
        // The back arrow passes code 0, which returns the original value without looking at the
        // field.
        case R.id.top_action_back:
            hideKeyboard();
            finishWithResult(0);
            break;
        default:
            break;
        }
    }

    /**
     * Built when the activity object is constructed, before onCreate runs, so it is already set
     * when onCreate attaches it to the field; the listener receives the activity itself.
     */
    View.OnKeyListener editKeyListener = new EditKeyListener(this);

    /**
     * 结果
     * 
     * @param code 0 返回原值，其他值校验输入后返回
     */
    final void finishWithResult(int code) {
        // Filled and delivered only when a case below sets accepted.
        Intent intent = new Intent();
        boolean accepted = false;
        String returnKey = "";
        // Trimming means input made only of spaces counts as empty and fails the non-empty checks.
        String content = editText.getText().toString().trim();
        // An unmatched type, including 0, hits the default branch. accepted stays false, so
        // nothing is returned and the screen stays open.
        switch (type) {
        case 101:
            returnKey = "intent_key_userinfo_edit";
            // In every case, code 0 replaces the field text with the original value and accepts it
            // without validation.
            if (code == 0) {
                content = name;
                accepted = true;
            } else {
                if (!TextUtils.isEmpty(content)) {
                    accepted = true;
                } else {
                    showToast(getResString(R.string.cmy_str_error_no_nick));
                    accepted = false;
                }
            }
            break;
        case 102:
            returnKey = "intent_key_userinfo_edit_name";
            if (code == 0) {
                content = name;
                accepted = true;
            } else {
                if (!TextUtils.isEmpty(content)) {
                    accepted = true;
                } else {
                    showToast(getResString(R.string.cmy_str_error_no_name));
                    accepted = false;
                }
            }
            break;
        case 120:
            returnKey = "intent_cardetail_number";
            if (code == 0) {
                content = name;
                accepted = true;
            } else {
                if (!TextUtils.isEmpty(content)) {
                    accepted = true;
                } else {
                    showToast(getResString(R.string.cmy_str_error_no_carnum));
                    accepted = false;
                }
            }
            break;
        case 121:
            returnKey = "intent_cardetail_km";
            if (code == 0) {
                content = name;
                accepted = true;
            } else {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        // Decimals are accepted here, for example "1234.5".
                        float val = Float.parseFloat(content);
                        // Valid mileage is above 0 and at most 600000: "600000" passes, while "0",
                        // "-3" and "600001" get the range message. Text that does not parse gets
                        // the second message instead.
                        if (val > 600000 || val <= 0) {
                            showToast(getResString(R.string.cmy_str_error_no_mile1));
                            accepted = false;
                        } else {
                            accepted = true;
                        }
                    } catch (Exception e) {
                        showToast(getResString(R.string.cmy_str_error_no_mile2));
                        accepted = false;
                    }
                } else {
                    showToast(getResString(R.string.cmy_str_error_no_mile3));
                    accepted = false;
                }
            }
            break;
        case 122:
            returnKey = "intent_userinfo_name";
            if (code == 0) {
                content = name;
                accepted = true;
            } else {
                if (!TextUtils.isEmpty(content)) {
                    accepted = true;
                } else {
                    showToast(getResString(R.string.cmy_str_error_no_xingming));
                    accepted = false;
                }
            }
            break;
        case 123:
            returnKey = "intent_userinfo_age";
            if (code == 0) {
                content = name;
                accepted = true;
            } else {
                if (!TextUtils.isEmpty(content)) {
                    boolean isNumber = true;
                    int value = 0;
                    try {
                        // A non-integer such as "25.5" or "abc" throws here and is reported with
                        // the second age message.
                        value = Integer.parseInt(content);
                    } catch (Exception e) {
                        isNumber = false;
                    }
                    if (!isNumber) {
                        showToast(getResString(R.string.cmy_str_error_no_age2));
                        accepted = false;
                    } else {
                        // Age must be 1 to 100 inclusive, so 0 and 101 are both rejected.
                        if (value <= 0 || value > 100) {
                            showToast(getResString(R.string.cmy_str_error_no_age1));
                            accepted = false;
                        } else {
                            accepted = true;
                        }

                    }
                } else {
                    showToast(getResString(R.string.cmy_str_error_no_age3));
                    accepted = false;
                }
            }
            break;
        case 124:
            returnKey = "intent_userinfo_phone";
            if (code == 0) {
                content = name;
                accepted = true;
            } else {
                if (!TextUtils.isEmpty(content)) {
                    // Whether the phone format is valid is decided entirely by
                    // NetworkUtils.isValidPhone.
                    if (!NetworkUtils.isValidPhone(content)) {
                        showToast(getResString(R.string.cmy_str_error_no_phone1));
                        accepted = false;
                    } else {
                        accepted = true;
                    }
                } else {
                    showToast(getResString(R.string.cmy_str_error_no_phone2));
                    accepted = false;
                }
            }
            break;
        case 125:
            returnKey = "intent_userinfo_job";
            if (code == 0) {
                content = name;
                accepted = true;
            } else {
                if (!TextUtils.isEmpty(content)) {
                    accepted = true;
                } else {
                    showToast(getResString(R.string.cmy_str_error_no_job));
                    accepted = false;
                }
            }
            break;
        case 126:
            returnKey = "intent_userinfo_revenue";
            if (code == 0) {
                content = name;
                accepted = true;
            } else {
                // Income is checked only for being non-empty; its value is never parsed.
                if (!TextUtils.isEmpty(content)) {
                    accepted = true;
                } else {
                    accepted = false;
                    showToast(getResString(R.string.cmy_str_error_no_sr2));
                }
            }
            break;
        case 127:
            returnKey = "intent_userinfo_driving";
            if (code == 0) {
                content = name;
                accepted = true;
            } else {
                if (!TextUtils.isEmpty(content)) {
                    boolean isNumber = true;
                    int value = 0;
                    try {
                        value = Integer.parseInt(content);
                    } catch (Exception e) {
                        isNumber = false;
                    }
                    if (!isNumber) {
                        showToast(getResString(R.string.cmy_str_error_no_drvingage2));
                        accepted = false;
                    } else {
                        // Driving years run from 0 to 70 inclusive, so unlike age, 0 is accepted.
                        if (value < 0 || value > 70) {
                            showToast(getResString(R.string.cmy_str_error_no_drvingage1));
                            accepted = false;
                        } else {
                            accepted = true;
                        }

                    }
                } else {
                    showToast(getResString(R.string.cmy_str_error_no_drvingage3));
                    accepted = false;
                }
            }
            break;
        default:
            break;
        }
        // The result goes back under the same extra key that selected the mode, so the caller
        // reads it under the key it sent.
        if (accepted) {
            intent.putExtra(returnKey, content);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Left empty; this screen makes no requests.
     */
    @Override
    public final void onResponse(JsonObject response) {
    }

    @Override
    public final void showToast(String text) {
        // Reusing one Toast makes a new message replace the one on screen instead of queueing
        // behind it.
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // Centred, then raised 200 pixels above the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, -200);
        toast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and handled like the back arrow. Returning true keeps
        // the framework from treating it as a plain back press, so the original value is returned
        // with RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
