/*
 * Shows one order's details together with a QR code of its verification code. onCreate either
 * replays the JSON cached under "order_info" or requests "orderDetail" for the order_id from the
 * intent. onResponse parses the "data" object into an OrderDetail kept in orderInfo for the
 * merchant-address clicks. It draws the QR code at the image's layout height and makes its frame
 * 20 pixels larger. It then fills the order, appointment and item views and blanks the cache.
 */
package com.evravex.wireless.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evravex.wireless.zxing.encoding.QrCodeEncoder;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;

/**
 * 订单--被验证
 */
public class CMYOrderInfoServiceActivity extends CMYActivity {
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

	/**
	 * Frame around the QR image; onResponse resizes it, which needs its parent to be a
	 * LinearLayout.
	 */
	private RelativeLayout codeLayout = null;

	private ListView listView = null;

	private RelativeLayout phoneLayout = null;

	private TextView moneyView = null;

	/**
	 * Set only on the network path; empty when the cached order is shown.
	 */
	private String orderId = "";

	private ScrollView scrollView = null;
	private ImageView zxingImage = null;
	private TextView serviceCodeView = null;
	/**
	 * Null until onResponse runs; address clicks before then pass null to openMerchant.
	 */
	private OrderDetail orderInfo = null;
	private RelativeLayout addLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cmy_activity_orderinfo_service);

		serviceCodeView = findViewById(R.id.order_service_code);
		zxingImage = findViewById(R.id.orderinfo_zxing_img);
		backButton = findViewById(R.id.top_action_back);
		titleView = findViewById(R.id.top_action_title);
		titleView.setText(getResString(R.string.cmy_str_order_noservices));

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

		codeLayout = findViewById(R.id.code_layout);

		listView = findViewById(R.id.list_scroll);
		phoneLayout = findViewById(R.id.cmy_layout_phone);
		moneyView = findViewById(R.id.order_info_money);

		scrollView = findViewById(R.id.mScrollView);
		addLayout = findViewById(R.id.add_layout);

		String cachedOrder = (String) CMYApplication.getInstance().getPrefStore()
				.get("order_info", "");
		// An empty cache, as left by onResponse, means the order is requested instead.
		if (!TextUtils.isEmpty(cachedOrder)) {
			try {
				// A malformed cache is only logged, leaving the QR code and fields empty with no
				// request sent.
				JsonObject json = new JsonObject(cachedOrder);
				onResponse(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Requires extras on the launching intent; otherwise getExtras() is null and this
			// throws.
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
		// Runs after every case, so the base class sees each click too.
		super.onClick(v);
	}

	@Override
	public final void onResponse(JsonObject response) {
		try {
			// The order is read from a "data" member in both the cached JSON and the server reply.
			JsonObject json = response.getJsonObject("data");
			OrderDetail orderDetail = new OrderDetail(json);
			orderInfo = orderDetail;
			// Uses the height fixed in the layout as the QR edge in pixels. A match_parent or
			// wrap_content height would give -1 or -2 here, so the layout must set a fixed size.
			int codeSize = zxingImage.getLayoutParams().height;
			Bitmap bitmap = null;
			// Any encoding failure is logged and leaves bitmap null, so setImageBitmap below
			// clears the image instead of throwing.
			try {
				bitmap = QrCodeEncoder.createQrCode(orderDetail.getVerifyCode(), codeSize);
			} catch (com.google.zxing.WriterException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			zxingImage.setImageBitmap(bitmap);
			// The frame is made 20 pixels wider and taller than the code; for example, a 200-pixel
			// code gives a 220-pixel frame.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) codeLayout
					.getLayoutParams();
			lp.width = codeSize + 20;
			lp.height = codeSize + 20;
			codeLayout.setLayoutParams(lp);
			// The label resource is prefixed to the raw verification code, the same value the QR
			// image encodes.
			String code = getResString(R.string.cmy_str_order_code);
			serviceCodeView.setText(code + orderDetail.getVerifyCode());
			serviceView.setText(orderDetail.getRequireTitle());
			carTypeView.setText(orderDetail.getCarName());
			orderIdView.setText(orderDetail.getOrderId());
			dateView.setText(DateUtil.formatDate(orderDetail.getInstime()));

			// 预约信息
			String date = orderDetail.getAppStartTime();
			// A blank appointment time becomes an empty label rather than going through the
			// formatter.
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
			moneyView.setText("￥" + orderDetail.getPrice());

			// Returns to the top after the item list has been attached.
			scrollView.smoothScrollTo(0, 0);
			// The empty string written here makes the next onCreate take the request branch.
			CMYApplication.getInstance().getPrefStore().put("order_info", "");
		} catch (NumberFormatException e) {
			this.showToast(getResString(R.string.cmy_str_error_appfack));
			e.printStackTrace();
		}
	}
}
