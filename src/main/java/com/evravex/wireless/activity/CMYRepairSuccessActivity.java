/*
 * Shows the result screen for a repair case. onCreate reads the "casecode" extra, requests
 * CaseDetail for it, and onResponse keeps the reply in caseDetail. The repair button passes that
 * stored detail to ApiResponseHandler.showCaseDetail and closes the screen. The phone row and the
 * feedback phone button both call callService.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.helper.ApiResponseHandler;
import com.evravex.wireless.api.ApiClient;
import com.loopj.android.http.RequestParams;

public class CMYRepairSuccessActivity extends CMYActivity implements
        View.OnClickListener {

    private ImageView backButton = null;
    private TextView topTitleView = null;
    private Button repairButton = null;
    private Button feedbackPhoneButton = null;
    private RelativeLayout phoneLayout = null;

    private String caseCode = "";
    /**
     * Stays null until the CaseDetail reply arrives; a repair click before then passes null to
     * showCaseDetail.
     */
    private JsonObject caseDetail = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching Intent must carry extras, and the "casecode" value is cast to String.
        caseCode = (String) this.getIntent().getExtras().get("casecode");
        setContentView(R.layout.cmy_activity_repair_success);
        backButton = (ImageView) this.findViewById(R.id.top_action_back);
        topTitleView = (TextView) this.findViewById(R.id.top_action_title);
        topTitleView.setText(R.string.cmy_str_repair_success);
        repairButton = (Button) this.findViewById(R.id.cmy_repair_button);
        phoneLayout = (RelativeLayout) this.findViewById(R.id.cmy_layout_phone);
        feedbackPhoneButton = (Button) this.findViewById(R.id.cmy_activity_feedback_phone_btn);
        this.showProgress();
        final RequestParams params = this.createRequestParams();
        params.put("case_code", caseCode);
        ApiClient.requestApi("CaseDetail", params, this.requestCallback);
        backButton.setOnClickListener(this);
        repairButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        feedbackPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.cmy_repair_button:
                // Hands over the reply exactly as stored, then finishes this screen.
                ApiResponseHandler.showCaseDetail(caseDetail, context);
                finish();
                break;
            case R.id.cmy_layout_phone:
                callService();
                break;
            case R.id.cmy_activity_feedback_phone_btn:
                callService();
                break;
            case R.id.top_action_back:
                finish();
                break;
        }
    }

    @Override
    public final void onResponse(JsonObject response) {
        // The reply is stored whole, without checking its content.
        caseDetail = response;
    }

}
