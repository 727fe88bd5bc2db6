/*
 * Lets the user send written feedback or reach a phone service. onCreate shows the stored user
 * name, colours part of a label orange, and wires the back arrow, the submit text and two phone
 * views to onClick. Submit rejects empty text with a toast. Otherwise it shows progress and sends
 * the content through ApiClient's "sendFeedback" with the base class's request parameters and
 * callback. onResponse shows a success toast and closes, whatever the payload.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.util.TextFormatUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈页面的activity
 */
public class CMYFeedBackActivity extends CMYActivity implements View.OnClickListener {

    private ImageView backButton = null;
    private TextView titleText = null;
    private TextView goText = null;
    private TextView userNameText = null;
    private EditText questionEdit = null;
    private RelativeLayout phoneLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmy_activity_feedback);
        backButton = (ImageView) findViewById(R.id.top_action_back);
        titleText = (TextView) findViewById(R.id.top_action_title);
        titleText.setText(getResString(R.string.cmy_str_Setting_feedback));
        goText = (TextView) findViewById(R.id.top_action_go_tv);
        goText.setVisibility(View.VISIBLE);
        goText.setText(getResString(R.string.cmy_str_submit));

        userNameText = (TextView) findViewById(R.id.cmy_user_name);
        questionEdit = (EditText) findViewById(R.id.cmy_activity_feedback_question);
        phoneLayout = (RelativeLayout) findViewById(R.id.cmy_layout_phone);
        // Falls back to an empty name when none is stored.
        String name = (String) CMYApplication.getInstance().getPrefStore().get("user_name", "");
        userNameText.setText(name);

        TextView feedbackText = (TextView) findViewById(R.id.feedback_textview);
        String text = feedbackText.getText().toString();
        // start is the index of the first "C", and end is one past the first "i". If the text has
        // no "i", end becomes 0. For the text "Click in", start is 0 and end is 3.
        int start = text.indexOf("C");
        int end = text.indexOf("i") + 1;
        /** 对字符串起点终点所在的字符串设置颜色 */
        List<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.cmy_font_orange));
        Map<Integer, Integer> indexes = new HashMap<Integer, Integer>();
        // end is never below 0, so in practice only a missing "C" leaves the map empty.
        if (start != -1 && end != -1) {
            indexes.put(start, end);
        }
        // The label text, colour list and range map go to TextFormatUtils.applyColorSpans, and its
        // result replaces the label text.
        feedbackText.setText(TextFormatUtils.applyColorSpans(text, colors, indexes));
        backButton.setOnClickListener(this);
        goText.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        findViewById(R.id.cmy_activity_feedback_phone_btn).setOnClickListener(this);
        // keyListener is not declared here; it comes from the base class.
        questionEdit.setOnKeyListener(keyListener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_action_back:
            finish();
            break;
        // The phone row and its button both call callService.
        case R.id.cmy_layout_phone:
            callService();
            break;
        case R.id.cmy_activity_feedback_phone_btn:
            callService();
            break;
        case R.id.top_action_go_tv:
            // Checked without trimming, so any non-empty text, even only spaces, is sent as typed.
            String content = questionEdit.getText().toString();
            if (TextUtils.isEmpty(content)) {
                showToast(getResString(R.string.cmy_str_error_feekback));
            } else {
                showProgress();
                // The base class builds the parameter set; only the content is added here.
                RequestParams params = createRequestParams();
                params.put("content", content);
                ApiClient.requestApi("sendFeedback", params, requestCallback);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public final void onResponse(JsonObject response) {
        // The response body is not read.
        showToast(getResString(R.string.cmy_str_feetback_su));
        finish();
    }
}
