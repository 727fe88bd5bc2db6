/*
 * Hosts the user's reception center as three swipeable pages: all cases, accepted cases and
 * not-accepted cases, in that fragment order. A strip of three tab layouts and an indicator bar
 * one third of the screen wide sit above the pager. Tab clicks go to ReceptionTabClickListener and
 * page changes to ReceptionPageChangeListener, and each is constructed with this activity. The top
 * bar's action opens CMYPostRequirementsActivity to raise a new request.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.adapter.ViewPagerAdapter;
import com.evravex.wireless.fragment.CMYReceptionCenterAccFragment;
import com.evravex.wireless.fragment.CMYReceptionCenterAllFragment;
import com.evravex.wireless.fragment.CMYReceptionCenterNotAccFragment;
import com.evravex.common.json.JsonObject;

import java.util.ArrayList;

/**
 * 用户响应中心
 * 
 * @Class: CMYReceptionCenterActivity
 * 
 */
public class CMYReceptionCenterActivity extends CMYActivity implements
		View.OnClickListener {

	/**
	 * The body is empty, so any response delivered to this activity is ignored.
	 */
	@Override
	public final void onResponse(JsonObject resultObject) {

	}

	CMYReceptionCenterAllFragment allFragment;
	CMYReceptionCenterNotAccFragment notAccFragment;
	CMYReceptionCenterAccFragment accFragment;
	/**
	 * currentPage, screenWidth, indicatorIv and viewPager have package access, so classes in this
	 * package, such as the tab and page listeners, can read and change them.
	 */
	int currentPage;
	int screenWidth;
	private ImageView backBtn = null;
	private TextView titleTv = null;
	private TextView goTv = null;
	private LinearLayout allLayout = null;
	private LinearLayout accLayout = null;
	private LinearLayout notAccLayout = null;
	ImageView indicatorIv = null; // 页签下方的指示条
	ViewPager viewPager = null;

	private ArrayList fragments;
	private ViewPagerAdapter pagerAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_receptioncenter);
		backBtn = (ImageView) findViewById(R.id.top_action_back);
		backBtn.setVisibility(View.VISIBLE);
		titleTv = (TextView) findViewById(R.id.top_action_title);
		titleTv.setText(R.string.cmy_str_mine_receptioncenter);
		goTv = (TextView) findViewById(R.id.top_action_go_tv);
		goTv.setText(R.string.cmy_str_response);
		goTv.setVisibility(View.VISIBLE);
		allLayout = (LinearLayout) findViewById(R.id.cmy_activity_mine_rc_all_layout);
		accLayout = (LinearLayout) findViewById(R.id.cmy_activity_mine_rc_already_layout);
		notAccLayout = (LinearLayout) findViewById(R.id.cmy_activity_mine_rc_not_layout);
		indicatorIv = (ImageView) findViewById(R.id.cmy_activity_rc_alliv);
		viewPager = (ViewPager) findViewById(R.id.rc_ViewPager);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);
		// The indicator is made one tab wide, a third of the screen: a width of 1080 pixels gives
		// 360, and integer division drops any remainder.
		screenWidth = outMetrics.widthPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorIv
				.getLayoutParams();
		params.width = screenWidth / 3;
		indicatorIv.setLayoutParams(params);
		allLayout.setOnClickListener(new ReceptionTabClickListener(this));
		accLayout.setOnClickListener(new ReceptionTabClickListener(this));
		notAccLayout.setOnClickListener(new ReceptionTabClickListener(this));

		fragments = new ArrayList();
		allFragment = new CMYReceptionCenterAllFragment();
		accFragment = new CMYReceptionCenterAccFragment();
		notAccFragment = new CMYReceptionCenterNotAccFragment();
		// Adapter positions follow this add order: 0 is all, 1 is accepted and 2 is not accepted.
		// Tab and page handling must use the same indexes.
		fragments.add(allFragment);
		fragments.add(accFragment);
		fragments.add(notAccFragment);
		pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ReceptionPageChangeListener(this));
		viewPager.setCurrentItem(0);
		goTv.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		// These calls replace the tab listeners set earlier in this method with new instances of
		// the same class.
		allLayout.setOnClickListener(new ReceptionTabClickListener(this));
		accLayout.setOnClickListener(new ReceptionTabClickListener(this));
		notAccLayout.setOnClickListener(new ReceptionTabClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_action_back:
			this.finish();
			break;
		case R.id.top_action_go_tv:
			// After a successful post, the opened screen starts a fresh reception center and
			// finishes itself.
			startActivityOf(CMYPostRequirementsActivity.class);
			applyPushAnimation();
			break;
		default:
			break;
		}
	}

}
