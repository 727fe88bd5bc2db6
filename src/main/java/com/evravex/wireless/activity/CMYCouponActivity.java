/*
 * Runs the coupon management screen: a two-page pager of current and history coupon fragments,
 * header tabs that are restyled as the page changes, an ad strip, and a coupon exchange flow.
 * Replies from the shared request callback are told apart by the inherited requestType: 73 fills
 * the ad list and 80 confirms an exchange. The popup calls back into this activity: onMessage
 * takes the entered code and sends the exchange request. The reply or error then sets resultState
 * and opens a prompt dialog, which onCancel and onConfirm dismiss.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.ViewPagerAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.fragment.CMYCouponCurrentFragment;
import com.evravex.wireless.fragment.CMYCouponHistoryFragment;
import com.evravex.wireless.model.Advertisement;
import com.evravex.wireless.pop.CMYCouponDialog;
import com.evravex.wireless.pop.PopupCallback;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券管理页面
 */
public class CMYCouponActivity extends CMYViewpagerActivity implements PopupCallback {

	/**
	 * 摇一摇布局
	 */
	private LinearLayout mfShakeLayout = null;

	/**
	 * 进入优惠劵兑换页面父布局
	 */
	private LinearLayout exchangeLayout = null;

	/**
	 * 当前可用布局
	 */
	private TextView currentText = null;
	/**
	 * 历史使用布局
	 */
	private TextView historyText = null;

	/**
	 * 优惠劵页面
	 */
	ViewPager couponViewPager = null;

	/**
	 * 可用
	 */
	CMYCouponCurrentFragment currentFragment = null;
	/**
	 * 不可用
	 */
	CMYCouponHistoryFragment historyFragment = null;

	/**
	 * 使用集合装Fragment
	 */
	private ArrayList fragments;
	String exchangeCode = "";

	/**
	 * 0:初始,-1:请求出错,1:兑换成功
	 */
	int resultState = 0;
	/**
	 * 弹出的dialog
	 */
	CMYCouponDialog dialog = null;

	/**
	 * The layout must be set before initViews, because initViews looks up every view by id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_coupon);
		initViews();
	}

	@Override
	protected final void initViews() {
		initTopBar();
		// The inherited lists are created fresh each time the views are set up. The ad list is
		// replaced again when the ad reply arrives.
		advertisements = new ArrayList(); // 广告数据
		usedList = new ArrayList();
		pendingList = new ArrayList();
		expiredList = new ArrayList();

		titleView.setText(R.string.cmy_str_coupon);

		mfShakeLayout = (LinearLayout) findViewById(R.id.layout_mfshake);
		exchangeLayout = (LinearLayout) findViewById(R.id.layout_dh);
		currentText = (TextView) findViewById(R.id.text_current);
		historyText = (TextView) findViewById(R.id.text_history);
		couponViewPager = (ViewPager) findViewById(R.id.coupon_ViewPager);
		viewPager = (ViewPager) findViewById(R.id.vpager);
		advertisementTitle = (TextView) findViewById(R.id.tv_title);
		advertisementLayout = (LinearLayout) findViewById(R.id.show_Advertisement);

		loadAdvertisements("2");

		currentFragment = new CMYCouponCurrentFragment();
		historyFragment = new CMYCouponHistoryFragment();
		// The order in this list fixes the page indices: 0 is the current coupons and 1 is the
		// history. selectTab and onPageSelected rely on that order.
		fragments = new ArrayList();
		fragments.add(currentFragment);
		fragments.add(historyFragment);

		currentText.setOnClickListener(new CouponClickListener(this));
		historyText.setOnClickListener(new CouponClickListener(this));
		mfShakeLayout.setOnClickListener(new CouponClickListener(this));
		exchangeLayout.setOnClickListener(new CouponClickListener(this));

		// 绑定适配器
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
		couponViewPager.setAdapter(adapter);
		couponViewPager.setOnPageChangeListener(new CouponPageChangeListener());
		// selectTab(0) is called directly, so the tabs are styled on start without waiting for a
		// page-change callback.
		couponViewPager.setCurrentItem(0);
		selectTab(0);
	}

	/**
	 * Sets both tabs to the neutral box. Callers then run selectTab, which overrides both
	 * backgrounds.
	 */
	public final void resetTabBackgrounds() {
		historyText.setBackgroundResource(R.drawable.img_box);
		currentText.setBackgroundResource(R.drawable.img_box);
	}

	/**
	 * Position 0 highlights the current tab and position 1 highlights the history tab. Any other
	 * value leaves both tabs unchanged.
	 */
	final void selectTab(int position) {
		if (position == 0) {
			historyText.setBackgroundResource(R.drawable.img_coupon_topright);
			historyText.setTextColor(getResources().getColor(R.color.cmy_font_dark));
			currentText.setBackgroundResource(R.drawable.img_coupon_tobleft);
			currentText.setTextColor(getResources().getColor(R.color.cmy_white));
		} else if (position == 1) {
			historyText.setBackgroundResource(R.drawable.img_coupon_topright_down);
			historyText.setTextColor(getResources().getColor(R.color.cmy_white));
			currentText.setBackgroundResource(R.drawable.img_coupon_topleft_morol);
			currentText.setTextColor(getResources().getColor(R.color.cmy_font_dark));
		}
	}

	/**
	 * ViewPager切换监听方法
	 */
	class CouponPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Every selection also reloads the shown fragment's data, so swiping back to a tab
			// fetches it again.
			resetTabBackgrounds();
			switch (position) {
			case 0:
				selectTab(0);
				currentFragment.loadData();
				break;
			case 1:
				selectTab(1);
				historyFragment.loadData();
				break;
			}
		}
	}

	/**
	 * 请求处理回调
	 */
	@Override
	public final void onResponse(JsonObject object) {
		JSONArray jsonArray;
		// Only request types 73 and 80 are handled; replies of any other type are ignored.
		switch (requestType) {
		case 73: // 广告列表
			jsonArray = object.getJsonArray("data");
			// An exception in the middle of the loop is swallowed. Items parsed before it stay in
			// the new list and are still shown.
			try {
				advertisements = new ArrayList();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					Advertisement ad = new Advertisement(jsonObject);
					advertisements.add(ad);
				}
			} catch (Exception e) {
			}
			showAdvertisements(advertisements);
			break;
		case 80: // 兑换优惠券
			// Success is recorded before the prompt appears. The dialog reports back to this
			// activity through PopupCallback.
			resultState = 1;
			dialog = new CMYCouponDialog(this, getResString(R.string.cmy_str_go_exchange_success),
					getResString(R.string.cmy_str_prompt), "确认", false, false);
			dialog.show();
			dialog.setCallback(this);
			break;
		}

	}

	/**
	 * 异常返回
	 */
	@Override
	public final void onRequestError(JsonObject object) {
		super.onRequestError(object);
		// The message comes from error_info, or is an empty string when that key is absent.
		resultState = -1;
		String msg = object.optString("error_info", "");
		dialog = new CMYCouponDialog(this, msg, getResString(R.string.cmy_str_prompt), getResString(R.string.cmy_str_determine), false,
				false);
		dialog.show();
		dialog.setCallback(this);
	}

	@Override
	public final void onMessage(String msg) {
		// The message is treated as the exchange code. If it is empty, only a toast is shown.
		// Otherwise requestType is set to 80 before the call, so the reply is routed to the
		// exchange branch.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (TextUtils.isEmpty(msg)) {
			showToast(getResString(R.string.cmy_str_error_no_inputcode));
		} else {
			requestType = 80;
			showProgress();
			RequestParams params = createRequestParams();
			params.put("exchange_code", msg);
			ApiClient.requestApi("exchangeVoucher", params, requestCallback);
		}
	}

	@Override
	public final void onCancel() {
		// Cancelling only closes the dialog and leaves resultState as it is.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public final void onConfirm() {
		if (dialog != null) {
			dialog.dismiss();
		}
		switch (resultState) {
		}
	}

}
