/*
 * Form for reporting a missing car model. The text, optionally prefilled from the
 * key_intent_car_info extra, is sent as sendFeedback content, and any reply switches the screen to
 * a thank-you state. After that the relabelled button closes the screen. The title comes from
 * key_intent_car_title when that extra is given.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.loopj.android.http.RequestParams;

public class CMYAddCarInfoActivity extends CMYActivity {



	private TextView thankTextOne = null;
	private TextView thankTextTwo = null;
	private RelativeLayout feedLayout = null;

	private EditText carNameInput = null;
	private Button submitButton = null;
	/**
	 * Turns true once a reply arrives; after that the button closes the screen instead of sending
	 * again.
	 */
	boolean submitted = false;
	private String carInfo ="" ;
	private String carTitle = "" ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cmy_activity_addcarinfo);
		final Intent intentCarInfo  = getIntent();
		if(intentCarInfo.hasExtra("key_intent_car_info")){
			carInfo = intentCarInfo.getExtras().getString("key_intent_car_info");
		}

		if(intentCarInfo.hasExtra("key_intent_car_title")){
			carTitle = intentCarInfo.getExtras().getString("key_intent_car_title");
		}
		initTopBar();

		// A fixed fallback title is used when no title extra was passed.
		if(TextUtils.isEmpty(carTitle))
		 titleView.setText("缺少车款");//title
		else
			titleView.setText(carTitle);
		carNameInput = (EditText) findViewById(R.id.cmy_addcar_name);
		if(!TextUtils.isEmpty(carInfo)){
			carNameInput.setText(carInfo);
			// Puts the cursor after the prefilled text.
			carNameInput.setSelection(carInfo.length());
		}
		submitButton = (Button) findViewById(R.id.cmy_submit_button);
		thankTextOne = (TextView) findViewById(R.id.textshow1);
		thankTextTwo = (TextView) findViewById(R.id.textshow2);
		feedLayout = (RelativeLayout) findViewById(R.id.layout_feed);
		
		showKeyboardDelayed(500);
		
		

		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// super.onClick still handles the back arrow.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cmy_submit_button:
			if (submitted) {
				finish();
			} else {
				String content = carNameInput.getText().toString();
				// Only an empty field is rejected; text made of spaces alone is still sent.
				if (TextUtils.isEmpty(content)) {
					 showToast(getResString(R.string.cmy_str_error_feekback));
				} else {
					showProgress();
					RequestParams params = createRequestParams();
					params.put("content", content);
					ApiClient.requestApi("sendFeedback", params,
							requestCallback);
				}
			}
			break;
		}
	}

	/**
	 * Runs the same way for every reply: jsonObj is not read before the screen switches to the
	 * thank-you state.
	 */
	@Override
	public final void onResponse(JsonObject jsonObj) {

		submitted = true;
		showToast(getResString(R.string.cmy_str_feetback_su));
		thankTextOne.setText(getResString(R.string.cmy_addcar_thanktext1));
		thankTextTwo.setText(getResString(R.string.cmy_addcar_thanktext2));
		submitButton.setText(getResString(R.string.cmy_addcar_ikonw));
		// Hides the input and the feed layout, leaving the thank-you texts and the relabelled
		// button.
		carNameInput.setVisibility(View.GONE);
		feedLayout.setVisibility(View.INVISIBLE);
	}
}
