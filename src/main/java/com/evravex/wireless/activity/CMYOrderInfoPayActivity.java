/*
 * Shows one order's details and its item list without any review section. onCreate either parses
 * the order JSON cached under "order_info" in the preference store, or asks the "orderDetail" API
 * for the order_id from the intent. onResponse copies the "data" object into the views and keeps
 * the parsed OrderDetail in orderInfo for the merchant-address clicks. It then blanks the cache
 * once used, so later screens fetch again.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.common.view.CMYListViewForScrollView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.OrderItemAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.OrderDetail;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

/**
 * 订单--未支付
 */
public class CMYOrderInfoPayActivity extends CMYActivity {
	private ImageView backButton = null;
	private TextView titleView = null;

	private TextView serviceView = null;
	private TextView carTypeView = null;
	private TextView orderIdView = null;
	private TextView dateView = null;

	// 预约信息
	private TextView appointDateView = null;
	private TextView shopView = null;
	private RatingBar appointRating = null;
	private TextView appointAddView = null;
	private ImageView addImage = null;

	private CMYListViewForScrollView listView = null;

	private RelativeLayout phoneLayout = null;

	private TextView moneyView = null;

	private ScrollView scrollView = null;

	/**
	 * Filled only when the order is fetched over the network.
	 */
	String orderId = "";
	private RelativeLayout addLayout = null;
	/**
	 * Stays null until onResponse runs; address clicks before that pass null to openMerchant.
	 */
	private OrderDetail orderInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cmy_activity_orderinfo_pay);
		backButton = findViewById(R.id.top_action_back);
		titleView = findViewById(R.id.top_action_title);
		titleView.setText(R.string.cmy_str_order_nopay);

		serviceView = findViewById(R.id.order_info_service);
		carTypeView = findViewById(R.id.order_info_cartype);
		orderIdView = findViewById(R.id.order_info_id);
		dateView = findViewById(R.id.order_info_date);

		// 预约信息
		appointDateView = findViewById(R.id.orderinfo_appointments_date);
		shopView = findViewById(R.id.order_appointments_shop);
		appointRating = findViewById(R.id.order_appointments_ratingbar);
		appointAddView = findViewById(R.id.order_appointments_add);
		addImage = findViewById(R.id.order_app_add_img);

		listView = findViewById(R.id.list_scroll);
		phoneLayout = findViewById(R.id.cmy_layout_phone);
		moneyView = findViewById(R.id.order_info_money);
		addLayout = findViewById(R.id.add_layout);
		
		scrollView = findViewById(R.id.mScrollView);

		String cachedOrder = (String) CMYApplication.getInstance().getPrefStore()
				.get("order_info", "");
		// An empty cached string means no order to replay and falls through to the request.
		if (!TextUtils.isEmpty(cachedOrder)) {
			try {
				// A parse failure is only logged, and no request is sent in that case, so the
				// views stay empty.
				JsonObject json = new JsonObject(cachedOrder);
				onResponse(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Throws if the launching intent carries no extras.
			orderId = this.getIntent().getExtras().getString("order_id");
			showProgress();
			RequestParams rp = createRequestParams();
			rp.put("order_id", orderId);
			ApiClient.requestApi("orderDetail", rp, requestCallback);
		}
		backButton.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		addImage.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		findViewById(R.id.cmy_activity_feedback_phone_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_action_back:
			finish();
			break;
		case R.id.cmy_layout_phone: {
			callService();
		}
			break;
		case R.id.cmy_activity_feedback_phone_btn: {
			// 联系客服
			callService();
		}
			break;
		case R.id.order_app_add_img: {
			openMerchant(orderInfo);
		}
		break;
		case R.id.add_layout: {
			openMerchant(orderInfo);
		}
		break;
		default:
			break;
		}
		// Called after the switch for every click, back included.
		super.onClick(v);
	}

	@Override
	public final void onResponse(JsonObject response) {
		try {
			// The order fields sit under "data" in both the cached JSON and the API reply.
			JsonObject json = response.getJsonObject("data");
			OrderDetail orderDetail = new OrderDetail(json);
			orderInfo = orderDetail;
			serviceView.setText(orderDetail.getRequireTitle());
			carTypeView.setText(orderDetail.getCarName());
			orderIdView.setText(orderDetail.getOrderId());
			dateView.setText(DateUtil.formatDate(orderDetail.getInstime()));

			// 预约信息
			String date = orderDetail.getAppStartTime();
			// Blank appointment times become an empty label without calling the date formatter.
			if (!isBlank(date)) {
				date = DateUtil.formatDate(date);
			} else {
				date = "";
			}
			appointDateView.setText(date);
			shopView.setText(orderDetail.getSupplierName());
			appointRating.setRating(orderDetail.getTotalScore());
			appointAddView.setText(orderDetail.getAddr());
			// 商品信息
			OrderItemAdapter listViewAdapter = new OrderItemAdapter(this,
					orderDetail.getList());
			listView.setAdapter(listViewAdapter);
			// The price string is the yuan sign followed by getPrice's value as-is.
			moneyView.setText("￥" + orderDetail.getPrice());
			// Moves back to the top once the item list is attached.
			scrollView.smoothScrollTo(0, 0);
			// Blanking the cache makes the next opening of an order screen take the request branch
			// in onCreate.
			CMYApplication.getInstance().getPrefStore().put("order_info", "");
		} catch (NumberFormatException e) {
			ToastManager.getInstance().show(R.string.cmy_str_error_appfack);
			e.printStackTrace();
		}
	}
}
