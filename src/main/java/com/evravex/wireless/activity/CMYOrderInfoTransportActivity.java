/*
 * Shows one order's details and item list without a review section or QR code. onCreate replays
 * the order JSON cached under "order_info", or, if that is empty, requests "orderDetail" for the
 * order_id from the intent. onResponse fills the order, appointment and item views from the "data"
 * object and keeps the parsed OrderDetail in orderInfo for the merchant-address clicks. The cache
 * entry is then removed, so the next read returns the "" default and takes the request branch.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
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
 * 订单--配货中
 */
public class CMYOrderInfoTransportActivity extends CMYActivity {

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

	private ListView listView = null;

	private RelativeLayout phoneLayout = null;

	private TextView moneyView = null;

	/**
	 * Set only when the order is fetched over the network.
	 */
	String orderId = "";

	private ScrollView scrollView = null;
	
	/**
	 * Null until onResponse runs; address clicks before that pass null to openMerchant.
	 */
	private OrderDetail orderInfo = null;
	private RelativeLayout addLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cmy_activity_orderinfo_transport);
		backButton = findViewById(R.id.top_action_back);
		titleView = findViewById(R.id.top_action_title);
		titleView.setText(R.string.cmy_str_order_nopeihuo);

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
		addLayout = findViewById(R.id.add_layout);
		
		listView = findViewById(R.id.list_scroll);
		phoneLayout = findViewById(R.id.cmy_layout_phone);
		moneyView = findViewById(R.id.order_info_money);

		scrollView = findViewById(R.id.mScrollView);

		String cachedOrder = (String) CMYApplication.getInstance().getPrefStore()
				.get("order_info", "");
		// An empty cache means no order to replay, so the request branch runs.
		if (!TextUtils.isEmpty(cachedOrder)) {
			try {
				// A parse failure is only logged, leaving the views empty with no request sent.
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
		// The feedback phone button registered in onCreate has no case here, so its clicks reach
		// only the default branch and super.onClick.
		switch (v.getId()) {
		case R.id.top_action_back: {
			finish();
		}
			break;
		case R.id.cmy_layout_phone: {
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
			// The order sits under "data" in both the cached JSON and the API reply.
			JsonObject json = response.getJsonObject("data");
			OrderDetail orderDetail = new OrderDetail(json);
			orderInfo = orderDetail;

			serviceView.setText(orderDetail.getRequireTitle());
			carTypeView.setText(orderDetail.getCarName());
			orderIdView.setText(orderDetail.getOrderId());
			dateView.setText(DateUtil.formatDate(orderDetail.getInstime()));

			// 预约信息
			String date = orderDetail.getAppStartTime();
			// A blank start time is shown as an empty label without calling DateUtil.formatDate.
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
			// Appends getPrice's value after the yuan sign as-is, with no formatting here.
			moneyView.setText("￥" + orderDetail.getPrice());

			// Scrolls back to the top once the item list is attached.
			scrollView.smoothScrollTo(0, 0);
			// Removes the cache entry rather than writing an empty string; either way onCreate's
			// emptiness check then sends the request.
			CMYApplication.getInstance().getPrefStore().remove("order_info");
		} catch (NumberFormatException e) {
			ToastManager.getInstance().show(R.string.cmy_str_error_appfack);
			e.printStackTrace();
		}
	}
}
