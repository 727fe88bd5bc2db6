/*
 * Builds the about page once in onCreate: the top bar and title, then the installed version name
 * placed into the version text's format.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.version.VersionParser;

/**
 * 关于我们: a static page with the installed version and the service hotline.
 */
public class CMYAboutUsActivity extends CMYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_about_us);
		initTopBar();
		titleView.setText(R.string.cmy_str_about_title);

		TextView versionText = (TextView) findViewById(R.id.about_version);
		// String.valueOf turns a null version name into the text "null" instead of throwing.
		versionText.setText(String.format(getResString(R.string.cmy_str_about_version),
				String.valueOf(VersionParser.getVersionName(context))));
	}

	/**
	 * The page sends no request, so there is no reply to handle.
	 */
	@Override
	public final void onResponse(JsonObject json) {
	}
}
