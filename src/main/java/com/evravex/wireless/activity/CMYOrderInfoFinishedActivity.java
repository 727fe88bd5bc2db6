/*
 * Shows one order's details, including the three review scores and the review text. onCreate
 * either replays a JSON order cached under "order_info" in the app's preference store, or requests
 * "orderDetail" from the server for the order_id passed in the intent. onResponse fills every view
 * from the "data" object and keeps the parsed OrderDetail in orderInfo. The merchant-address
 * clicks later hand orderInfo to openMerchant. onResponse then blanks the cache, so the next
 * opening takes the request branch.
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
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

/**
 * 订单--评论完成
 */
public class CMYOrderInfoFinishedActivity extends CMYActivity {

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
	 * Set only on the network path; stays empty when the cached order is shown.
	 */
	private String orderId = "";

	private RatingBar evaluateRating = null;
	private RatingBar qualityRating = null;
	private RatingBar attitudeRating = null;
	private TextView contentView = null;

	private ScrollView scrollView = null;
	/**
	 * Null until onResponse runs, so clicks on the address image or row before then pass null to
	 * openMerchant.
	 */
	private OrderDetail orderInfo = null;
	
	private RelativeLayout addLayout = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cmy_activity_orderinfo_finished);
		backButton = findViewById(R.id.top_action_back);
		titleView = findViewById(R.id.top_action_title);
		titleView.setText(getResString(R.string.cmy_str_order_yes));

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

		scrollView = findViewById(R.id.mScrollView);

		evaluateRating = findViewById(R.id.orderinfo_ratingbar_e);
		qualityRating = findViewById(R.id.orderinfo_ratingbar_q);
		attitudeRating = findViewById(R.id.ordeinfo_ratingbar_a);
		contentView = findViewById(R.id.orderinfo_content);

		moneyView = findViewById(R.id.order_info_money);
		
		addLayout = findViewById(R.id.add_layout);
		

		// An empty value means there is nothing to replay; onResponse writes an empty string here
		// after use.
		String cachedOrder = (String) CMYApplication.getInstance().getPrefStore()
				.get("order_info", "");
		if (!TextUtils.isEmpty(cachedOrder)) {
			try {
				// A JSONException here is only logged, so a malformed cache leaves the screen
				// unfilled and no request is sent.
				JsonObject json = new JsonObject(cachedOrder);
				onResponse(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Requires the launching intent to carry extras; without them getExtras() returns null
			// and this line throws.
			orderId = this.getIntent().getExtras().getString("order_id");
			showProgress();
			RequestParams rp = createRequestParams();
			rp.put("order_id", orderId);
			ApiClient.requestApi("orderDetail", rp, requestCallback);
		}
		// Listeners are attached after loading, so on the cached path the views are already filled
		// when they become clickable.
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
		// Runs after every case, including back, so the base class also sees each click.
		super.onClick(v);
	}

	@Override
	public final void onResponse(JsonObject response) {
		try {
			// Both the cached JSON and the server reply are expected to wrap the order in a "data"
			// member.
			JsonObject json = response.getJsonObject("data");
			OrderDetail orderDetail = new OrderDetail(json);
			orderInfo = orderDetail;

			evaluateRating.setRating(orderDetail.getEnvScore());
			qualityRating.setRating(orderDetail.getQuaScore());
			attitudeRating.setRating(orderDetail.getAttScore());
			contentView.setText(orderDetail.getContent());

			serviceView.setText(orderDetail.getRequireTitle());
			carTypeView.setText(orderDetail.getCarName());
			orderIdView.setText(orderDetail.getOrderId());
			dateView.setText(DateUtil.formatDate(orderDetail.getInstime()));

			// 预约信息
			String date = orderDetail.getAppStartTime();
			// A blank start time is shown as an empty label instead of being passed to
			// DateUtil.formatDate.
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
			// Appends whatever getPrice returns after the yuan sign, with no rounding or grouping
			// done here.
			moneyView.setText("￥" + orderDetail.getPrice());
			// Returns the scroll to the top once the item list adapter has been set, so the page
			// opens at its head.
			scrollView.smoothScrollTo(0, 0);
			// Writing an empty string counts as clearing, because onCreate treats an empty cache
			// as absent.
			CMYApplication.getInstance().getPrefStore().put("order_info", "");
		} catch (NumberFormatException e) {
			this.showToast(getResString(R.string.cmy_str_error_appfack));
			e.printStackTrace();
		}
	}
}
