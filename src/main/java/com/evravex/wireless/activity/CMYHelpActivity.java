/*
 * Shows a fixed help layout under the top bar. It sends no requests, so its response handler stays
 * empty.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;

/**
 * 帮助: a static page on how the app's services work.
 */
public class CMYHelpActivity extends CMYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_help);
		initTopBar();
		titleView.setText(R.string.cmy_str_help_title);
	}

	@Override
	public final void onResponse(JsonObject json) {
	}
}
