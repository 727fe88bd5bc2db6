/*
 * Hosts the order-management screen: five order fragments sit in a ViewPager, with a row of five
 * tab layouts above it and a cursor image sized to one fifth of the screen width. onCreate builds
 * the fragment list before the adapter is attached, and only then picks the starting page from the
 * "order_type" intent extra. Tab clicks and the search row go through onClick, which switches the
 * pager by index or opens the order search activity, while page swipes go to
 * OrderPageChangeListener.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.ViewPagerAdapter;
import com.evravex.wireless.fragment.CMYOrderAllFragment;
import com.evravex.wireless.fragment.CMYOrderPayFragment;
import com.evravex.wireless.fragment.CMYOrderServiecsFragment;
import com.evravex.wireless.fragment.CMYOrderTransportFragment;
import com.evravex.wireless.fragment.CMYOrderValuateFragment;

import java.util.ArrayList;

// 我的订单
public class CMYOrderActivity extends CMYActivity implements
		View.OnClickListener {
	private RelativeLayout searchLayout = null;
	private ImageView backButton = null;// 返回
	private TextView titleView = null;
	private RelativeLayout payLayout = null;
	private RelativeLayout transportLayout = null;
	private RelativeLayout serviceLayout = null;
	private RelativeLayout valuateLayout = null;
	private RelativeLayout finishedLayout = null;
	private ViewPager pageViewPager = null;

	/**
	 * Page order is fixed by the adds in onCreate: index 0 is all orders, then pay, transport,
	 * service and valuate at 1 to 4; every setCurrentItem index in this class is a position in
	 * this list.
	 */
	private ArrayList pageFragments;
	
	CMYOrderPayFragment payFragment;
	
	CMYOrderTransportFragment transportFragment;
	
	CMYOrderServiecsFragment serviceFragment;
	
	CMYOrderValuateFragment valuateFragment;
	
	CMYOrderAllFragment allFragment;
	
	
	ImageView cursorImage =null;
	int currentPage ;
	int screenWidth ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_order);
		searchLayout = (RelativeLayout) findViewById(R.id.ordersearch_layout);
		backButton = (ImageView) findViewById(R.id.top_action_back);
		titleView = (TextView) findViewById(R.id.top_action_title);
		titleView.setText(R.string.cmy_str_order_namager);
		payLayout = (RelativeLayout) findViewById(R.id.layout_order_to_pay);
		transportLayout = (RelativeLayout) findViewById(R.id.layout_order_to_transport);
		serviceLayout = (RelativeLayout) findViewById(R.id.layout_order_to_serve);
		valuateLayout = (RelativeLayout) findViewById(R.id.layout_order_to_evaluate);
		finishedLayout = (RelativeLayout) findViewById(R.id.layout_order_to_finished);
		cursorImage = (ImageView)findViewById(R.id.cmy_activity_rc_alliv);
		
		
		payFragment = new CMYOrderPayFragment();
		transportFragment = new CMYOrderTransportFragment();
		serviceFragment = new CMYOrderServiecsFragment();
		valuateFragment = new CMYOrderValuateFragment();
		allFragment = new CMYOrderAllFragment();
		pageViewPager = (ViewPager) findViewById(R.id.order_ViewPager);
		pageFragments = new ArrayList();
		pageFragments.add(allFragment);
		pageFragments.add(payFragment);
		pageFragments.add(transportFragment);
		pageFragments.add(serviceFragment);
		pageFragments.add(valuateFragment);
		backButton.setOnClickListener(this);
		
		// The cursor spans one tab: on a 1080-pixel-wide display it gets 1080 / 5 = 216 pixels.
		// Its layout params are cast to LinearLayout.LayoutParams, so the cursor must stay inside
		// a LinearLayout in the layout file.
		DisplayMetrics dm = new DisplayMetrics();
		//取得窗口属性
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		//窗口的宽度
		screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursorImage
				.getLayoutParams();
		lp.width = screenWidth / 5;
		
		cursorImage.setLayoutParams(lp);
		
		payLayout.setOnClickListener(this);
		transportLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		valuateLayout.setOnClickListener(this);
		finishedLayout.setOnClickListener(this);
		
		searchLayout.setOnClickListener(this);
		ViewPagerAdapter adapter = new ViewPagerAdapter(this.getSupportFragmentManager(), pageFragments);
		pageViewPager.setAdapter(adapter);
		pageViewPager.setOnPageChangeListener(new OrderPageChangeListener(this));
		
		// Each known code selects the page at the matching position, e.g. "dfw" opens index 3. An
		// unrecognised code matches none of the checks and leaves the pager on its default page;
		// with no extra at all, the first page, all orders, is chosen explicitly.
		if(getIntent().hasExtra("order_type")){
			String type = getIntent().getStringExtra("order_type");
			if(type.equals("dzf")){
				pageViewPager.setCurrentItem(1);
			}
			if(type.equals("phz")){
				pageViewPager.setCurrentItem(2);
			}
			if(type.equals("dfw")){
				pageViewPager.setCurrentItem(3);
			}
			if(type.equals("dpj")){
				pageViewPager.setCurrentItem(4);
			}
		}else{
			pageViewPager.setCurrentItem(0);
		}
		
		
	}

	/**
	 * Empty and final: this activity sends no request of its own, so there is nothing to handle
	 * here, and subclasses cannot add handling.
	 */
	@Override
	public final void onResponse(JsonObject json) {

	}

	@Override
	public void onClick(View v) {
		// Tab layouts select pager pages by fixed index from 0 to 4; the search row opens a
		// separate activity and the back arrow closes this one.
		switch (v.getId()) {
		case R.id.ordersearch_layout:
			startActivityOf(CMYOrderSearchActivity.class);
			break;
		case R.id.layout_order_to_pay:
			pageViewPager.setCurrentItem(0);
			break;
		case R.id.layout_order_to_transport:
			pageViewPager.setCurrentItem(1);
			break;
		case R.id.layout_order_to_serve:
			pageViewPager.setCurrentItem(2);
			break;
		case R.id.layout_order_to_evaluate:
			pageViewPager.setCurrentItem(3);
			break;
		case R.id.layout_order_to_finished:
			pageViewPager.setCurrentItem(4);
			break;
		case R.id.top_action_back:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and returns true so the key is consumed; every other
		// key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
