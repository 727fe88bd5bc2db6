/*
 * Start screen for someone who is not logged in, with two buttons that lead either into login or
 * into adding a car. Each path leaves a marker for the next screens to read: a key_from extra for
 * login, or the application's guide source for the car flow. No server request is ever made here.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;

/**
 * Entry for a logged-out user: log in (the login screen then opens the main screen, key_from
 * "go_guide"), or start with the car: the brand guide, marked with the guide source "go_guide"
 * that CMYGuideAddCarActivity reads.
 */
public class CMYGoGuideActivity extends CMYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_go_guide);

		findViewById(R.id.go_guide_login).setOnClickListener(this);
		findViewById(R.id.go_guide_addcar).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.go_guide_login:
			Intent intent = new Intent();
			intent.putExtra("key_from", "go_guide");
			startActivityWithIntent(CMYLoginActivity.class, intent);
			break;
		case R.id.go_guide_addcar:
			// Set on the application before the brand screen starts, so it is already in place
			// when the car flow reads it.
			CMYApplication.getInstance().setGuideSource("go_guide");
			startActivityOf(CMYGuideCarBrandActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResponse(JsonObject json) {
	}
}
