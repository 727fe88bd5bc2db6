/*
 * Shows one web page and lets the user share it. onCreate reads the address from the launching
 * Intent into url. The top-bar click reads url and the WebView's title to build the share Intent.
 * url is kept in a field because the click comes after onCreate has returned.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;

/**
 * 网页: loads the page its caller passes as "key_intent_url" (banner, ad pager, push). The
 * top-right "share" hands the page to CMYShareActivity.
 */
public class CMYWebActivity extends CMYActivity {

	private WebView webView;
	/**
	 * Empty rather than null, so a share without the extra still passes a string.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_web);
		initTopBar();
		titleView.setText(R.string.app_name);
		rightTextView.setText(R.string.cmy_str_web_share);
		rightTextView.setVisibility(View.VISIBLE);

		webView = (WebView) findViewById(R.id.web_content);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this screen rather than in a browser.
		webView.setWebViewClient(new WebViewClient());

		Intent intent = getIntent();
		// Without the extra no page is loaded.
		if (intent.hasExtra("key_intent_url")) {
			url = intent.getStringExtra("key_intent_url");
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_top_right:
		case R.id.top_action_go_tv:
			Intent intent = new Intent();
			// getTitle can be null before a page has loaded, and the app name is used in that
			// case.
			intent.putExtra("key_intent_share_title", webView.getTitle() == null ? getResString(R.string.app_name) : webView.getTitle());
			intent.putExtra("key_intent_share_url", url);
			startActivityWithIntent(CMYShareActivity.class, intent);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResponse(JsonObject json) {
	}
}
