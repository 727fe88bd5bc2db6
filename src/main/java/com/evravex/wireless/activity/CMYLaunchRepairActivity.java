/*
 * Reuses its parent's requirement form with only a new title. When the server answers, it
 * re-enables the top bar's right text view, clears the cached photos and moves on to the success
 * screen with the new case code.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;

/**
 * A repair request started from the Launch tab or the Plan tab: the same form as posting a
 * requirement (text and up to three photos, sendCase), but a sent request opens the success
 * screen for the new case code.
 */
public class CMYLaunchRepairActivity extends CMYPostRequirementsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText(R.string.cmy_str_launch_repair);
	}

	@Override
	public final void onResponse(JsonObject resultObject) {
		rightTextView.setEnabled(true);
		clearPhotoCache();
		Intent intent = new Intent();
		intent.putExtra("casecode", resultObject.getJsonObject("data").getString("case_code"));
		startActivityWithIntent(CMYRepairSuccessActivity.class, intent);
		// Finished so that Back from the success screen skips the form that was already sent.
		finish();
	}
}
