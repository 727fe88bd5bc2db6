/*
 * Shows one order awaiting review and posts the user's review. The detail comes either from an
 * order JSON cached in the preference store under "order_info" or from an "orderDetail" request
 * for the intent's order_id; both paths end in onResponse, which fills the views. Submitting sends
 * three star ratings and the review text to "orderReport", and a successful reply opens the
 * finished-order screen for the same order id. The shared requestType field decides which of the
 * two replies onResponse is handling.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class CMYOrderInfoEvaluateActivity extends CMYActivity {
	private ImageView backButton = null; // 返回
	private TextView titleView = null;
	private TextView serviceView = null;
	private TextView carTypeView = null;
	private TextView orderIdView = null;
	private TextView dateView = null;
	private TextView appointmentDateView = null;
	private TextView shopView = null;
	private RatingBar appointmentRating = null;
	private TextView addressView = null;
	private ImageView addressImage = null;
	private ListView scrollList = null;
	private RelativeLayout phoneLayout = null;
	private RelativeLayout addLayout = null;
	private TextView moneyView = null;
	private String orderId = "";
	RatingBar envRating = null;
	RatingBar qualityRating = null;
	RatingBar attitudeRating = null;
	private EditText contentInput = null;
	private Button submitButton = null;
	private ScrollView scrollView = null;
	/**
	 * Set once the detail has been parsed; the address row and image pass it to openMerchant, so
	 * before that they pass null.
	 */
	private OrderDetail orderDetail = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_orderinfo_evaluate);
		backButton = (ImageView) findViewById(R.id.top_action_back);
		titleView = (TextView) findViewById(R.id.top_action_title);
		titleView.setText(getResString(R.string.cmy_str_order_daipinjia));
		serviceView = (TextView) findViewById(R.id.order_info_service);
		carTypeView = (TextView) findViewById(R.id.order_info_cartype);
		orderIdView = (TextView) findViewById(R.id.order_info_id);
		dateView = (TextView) findViewById(R.id.order_info_date);
		appointmentDateView = (TextView) findViewById(R.id.orderinfo_appointments_date);
		shopView = (TextView) findViewById(R.id.order_appointments_shop);
		appointmentRating = (RatingBar) findViewById(R.id.order_appointments_ratingbar);
		addressView = (TextView) findViewById(R.id.order_appointments_add);
		addressImage = (ImageView) findViewById(R.id.order_app_add_img);
		scrollList = (ListView) findViewById(R.id.list_scroll);
		phoneLayout = (RelativeLayout) findViewById(R.id.cmy_layout_phone);
		envRating = (RatingBar) findViewById(R.id.orderinfo_ratingbar_e);
		qualityRating = (RatingBar) findViewById(R.id.orderinfo_ratingbar_q);
		attitudeRating = (RatingBar) findViewById(R.id.ordeinfo_ratingbar_a);
		contentInput = (EditText) findViewById(R.id.orderinfo_input_content);
		submitButton = (Button) findViewById(R.id.orderinfo_submitbtn);
		addLayout = (RelativeLayout) findViewById(R.id.add_layout);
		moneyView = (TextView) findViewById(R.id.order_info_money);
		scrollView = (ScrollView)findViewById(R.id.order_info_e_scorllview);
		// requestType routes replies in onResponse: 41 for the detail load, 42 for the review
		// post. It has to be set before each request goes out.
		requestType = 41;
		// A non-empty cache is parsed and handed straight to onResponse, so the screen fills
		// without a network call and orderId is taken from the cached detail; a cache that fails
		// to parse is only logged, leaving the views empty.
		String cachedOrder = (String) CMYApplication.getInstance().getPrefStore().get("order_info", "");
		if(!TextUtils.isEmpty(cachedOrder)){
			try {
				onResponse(new JsonObject(cachedOrder));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// Without a cache the order id must arrive as an intent extra; the reply later
			// overwrites orderId with the id in the detail.
			orderId = getIntent().getExtras().getString("order_id");
			showProgress();
			RequestParams params = createRequestParams();
			params.put("order_id", orderId);
			ApiClient.requestApi("orderDetail", params, requestCallback);
		}
		
		backButton.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		addressImage.setOnClickListener(this);
		findViewById(R.id.cmy_activity_feedback_phone_btn).setOnClickListener(this);
		envRating.setOnRatingBarChangeListener(new EvaluateRatingListener(this));
		qualityRating.setOnRatingBarChangeListener(new EvaluateSecondRatingListener(this));
		attitudeRating.setOnRatingBarChangeListener(new EvaluateThirdRatingListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cmy_layout_phone:
			callService();
			break;
		case R.id.cmy_activity_feedback_phone_btn:
			callService();
			break;
		case R.id.add_layout:
			openMerchant(orderDetail);
			break;
		case R.id.order_app_add_img:
			openMerchant(orderDetail);
			break;
		case R.id.orderinfo_submitbtn:

			// RatingBar values are floats, so a 4.5-star rating is sent as "4.5" by
			// String.valueOf.
			float env = envRating.getRating(); // 环境得分
			float att = attitudeRating.getRating(); // 态度得分
			float qua = qualityRating.getRating(); // 质量得分
			String content = contentInput.getText().toString();
			// Switched before validation so that the orderReport reply is routed to case 42 in
			// onResponse.
			requestType = 42;
			// An empty review text blocks the submission with a toast; ratings alone are not
			// enough.
			if (TextUtils.isEmpty(content)) {
				showToast(getResString(R.string.cmy_str_order_pinjia));
			} else {
				showProgress();
				RequestParams params = createRequestParams();
				params.put("env_score", String.valueOf(env));
				params.put("qua_score", String.valueOf(qua));
				params.put("att_score", String.valueOf(att));
				params.put("content", content);
				params.put("order_id", orderId);
				ApiClient.requestApi("orderReport", params, requestCallback);

			}

			break;
		case R.id.top_action_back:
			finish();
			break;
		default:
			break;
		}
		// Every click, including those handled above, is also passed on to the parent class's
		// handler.
		super.onClick(v);
	}

	@Override
	public final void onResponse(JsonObject json) {
		switch (requestType) {
		case 41:
			try {
				// Only a NumberFormatException from parsing the detail is caught and reported with
				// a toast; in that case the cache below is not cleared.
				JsonObject data = json.getJsonObject("data");
				orderDetail = new OrderDetail(data);
				OrderDetail order = orderDetail;
				// orderId is refreshed from the parsed detail, which is its only source when the
				// cached path was taken.
				orderId = order.getOrderId();
				serviceView.setText(order.getRequireTitle());
				carTypeView.setText(order.getCarName());
				orderIdView.setText(order.getOrderId());
				dateView.setText(DateUtil.formatDate(order.getInstime()));
				appointmentDateView.setText(DateUtil.formatDate(order.getAppStartTime()));
				shopView.setText(order.getSupplierName());
				appointmentRating.setRating(order.getTotalScore());
				addressView.setText(order.getAddr());

				OrderItemAdapter itemAdapter = new OrderItemAdapter(this, order.getList());
				scrollList.setAdapter(itemAdapter);
				// The price is shown with a yuan sign prefix, e.g. a price of 88 reads "￥88".
				moneyView.setText("￥" + order.getPrice());
				scrollView.smoothScrollTo(0, 0);
				// the cached detail is only shown once
				CMYApplication.getInstance().getPrefStore().put("order_info", "");
			} catch (NumberFormatException e) {
				showToast(getResString(R.string.cmy_str_error_appfack));
				e.printStackTrace();
			}
			break;
		case 42:
			// The finished-order screen receives the id of the reviewed order, and this screen
			// closes so back does not return to a review already submitted.
			Intent intent = new Intent();
			intent.putExtra("order_id", orderId);
			startActivityWithIntent(CMYOrderInfoFinishedActivity.class, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
