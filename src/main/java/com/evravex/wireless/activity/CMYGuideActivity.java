/*
 * Shows the first-launch intro pages in a ViewPager and leaves them when the guide_view is tapped.
 * Every page view is built in onCreate by GuidePagerAdapter, which is given this activity twice,
 * and is then handed to a plain pager adapter. The click arrives in onClick, which picks the next
 * screen by login state.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.CMYViewpagerAdapter;
import com.evravex.wireless.adapter.GuidePagerAdapter;
import com.evravex.wireless.application.CMYApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: the four intro pages shown on first launch. A tap on the last page ends the guide for
 * good (pref first_enter) and goes on as the splash would.
 */
public class CMYGuideActivity extends CMYActivity {

	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_guide);

		viewPager = (ViewPager) findViewById(R.id.guide_pager);

		// The guide adapter builds each page's view; the pager shows them in order.
		GuidePagerAdapter guideAdapter = new GuidePagerAdapter(this, this);
		List pages = new ArrayList();
		// All pages are built up front; getView gets no recycled view and uses the pager as
		// parent.
		for (int i = 0; i < guideAdapter.getCount(); i++) {
			pages.add(guideAdapter.getView(i, null, viewPager));
		}
		viewPager.setAdapter(new CMYViewpagerAdapter(pages));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.guide_view:
			CMYApplication.getInstance().getPrefStore().put("first_enter", false);
			// A logged-in user goes straight to the main screen; others get the login-or-add-car
			// choice.
			if (isLoggedIn()) {
				startActivity(new Intent(context, CMYMainActivity.class));
			} else {
				startActivityOf(CMYGoGuideActivity.class);
			}
			// Finished so that Back from the next screen does not return to the guide.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResponse(JsonObject json) {
	}
}
