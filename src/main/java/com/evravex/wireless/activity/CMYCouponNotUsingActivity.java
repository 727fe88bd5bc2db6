package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.Advertisement;
import com.evravex.wireless.model.Voucher;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CMYCouponNotUsingActivity extends CMYViewpagerActivity {
	private TextView price = null;
	private TextView title = null;
	private TextView description = null;
	private TextView date = null;
	private Button useButton = null;
	private Button lookShopButton = null;
	private RelativeLayout phoneLayout = null;
	private LinearLayout decisionLayout = null;
	private Button phoneButton = null;
	String voucherId = "";
	private Voucher voucher = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_coupon_notuseing);
		if (getIntent().hasExtra("voucher_id")) {
			voucherId = getIntent().getExtras().getString("voucher_id");
		} else {
			ToastManager.getInstance().show(R.string.cmy_str_fackerror);
			finish();
		}
		initViews();
		phoneLayout.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		useButton.setOnClickListener(this);
		lookShopButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews() {
		initTopBar();
		titleView.setText(R.string.cmy_str_coupon);
		initScrollView();
		scrollView = (ScrollView) pullScrollView.getRefreshableView();

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.layout_nousering_coupon, null);

		price = (TextView) view.findViewById(R.id.coupon_price);
		title = (TextView) view.findViewById(R.id.coupon_title);
		description = (TextView) view
				.findViewById(R.id.couponinfo_description);
		date = (TextView) view.findViewById(R.id.coupon_date);
		useButton = (Button) view.findViewById(R.id.couponinfo_washcar);
		lookShopButton = (Button) view
				.findViewById(R.id.coupon_looknetshop);

		phoneLayout = (RelativeLayout) view
				.findViewById(R.id.cmy_layout_phone);
		phoneButton = (Button) view
				.findViewById(R.id.cmy_activity_feedback_phone_btn);
		decisionLayout = (LinearLayout) view.findViewById(R.id.layout_deci);
		
		advertisementLayout = (LinearLayout) view
				.findViewById(R.id.show_Advertisement);
		viewPager = (ViewPager) view.findViewById(R.id.vpager);
		advertisementTitle = (TextView) view.findViewById(R.id.tv_title);

		showProgress();
		loadAdvertisements("2");
		scrollView.addView(view);
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		loadAdvertisements("2");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cmy_layout_phone:
			callService();
			break;

		case R.id.cmy_activity_feedback_phone_btn:
			callService();
			break;
		case R.id.couponinfo_washcar:
			showProgress();
			requestType = 81;
			RequestParams requestParams = createRequestParams();
			requestParams.put("voucher_id", voucherId);
			ApiClient.requestApi("useVoucher", requestParams,
					requestCallback);
			break;

		case R.id.coupon_looknetshop:
			if (voucher != null) {
				Intent intent = new Intent();
				intent.putExtra("key_intent_goods_id",
						voucher.getEcsGoodsId());
				intent.putExtra("key_intent_locate_reason",
						"locate_see");
				startActivityWithIntent(CMYChooseMerchantActivity.class, intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final void onResponse(JsonObject responseData) {
		switch (requestType) {
		case 73:
			JSONArray adArray = responseData.getJsonArray("data");
			pageItems = new ArrayList<>();
			advertisements = new ArrayList<Advertisement>();
			try {
				for (int i = 0; i < adArray.length(); i++) {
					JSONObject adJson = (JSONObject) adArray.get(i);
					Advertisement advertisement = new Advertisement(adJson);
					advertisements.add(advertisement);
				}

			} catch (Exception e) {
			}
			showAdvertisements(advertisements);
			showProgress();
			requestType = 82;
			RequestParams requestParam = createRequestParams();
			requestParam.put("type", "1");
			requestParam.put("voucher_id", voucherId);
			ApiClient.requestApi("getMemberVoucher", requestParam,
					requestCallback);
			break;
		case 82:
			List<Voucher> vouchers = new ArrayList<Voucher>();
			try {
				JSONArray array = responseData
						.getJsonArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					Voucher voucher = new Voucher(object);
					vouchers.add(voucher);
				}
			} catch (Exception e) {
			}
			if (vouchers.size() > 0) {
				voucher = vouchers.get(0);
				// 判断是否使用
				if (!TextUtils.isEmpty(voucher.getVerifyCode())
						|| !TextUtils.isEmpty(voucher.getSupplierId())) {
					Intent intent = new Intent();
					intent.putExtra("voucher_id",
							voucher.getVoucherId());
					startActivityWithIntent(CMYCouponCodeActivity.class, intent);
					finish();
				} else {
					title.setText(voucher.getVoucherName());
					price.setText("￥\u0009" + voucher.getPrice());
					String desc = voucher.getDesc();
					if (desc.equals("null") || TextUtils.isEmpty(desc)) {
						decisionLayout.setVisibility(View.GONE);
					} else {
						decisionLayout.setVisibility(View.VISIBLE);
					}
					description.setText(desc);
					date.setText(DateUtil
							.formatDate(voucher.getInstime())
							+ "至"
							+ DateUtil.formatDate(voucher
									.getEndTime()) + "有效");
				}
			} else {
				showToast(getResString(R.string.cmy_str_getcoupon_error));
				finish();
			}

			break;
		case 81:
			Intent intentCode = new Intent();
			// The id the screen was opened with, which useVoucher was sent with; voucher is
			// still null until the details have loaded.
			intentCode.putExtra("voucher_id",
					voucherId);
			startActivityWithIntent(CMYCouponCodeActivity.class, intentCode);
			finish();
			break;

		default:
			break;
		}
	}
}
