/*
 * Shows whether a payment succeeded, using the extras the pay screens put in the launching intent,
 * and offers to pay again or view the order. When an order_code extra is present it preloads the
 * case detail as request 37. The view button then runs PayResultDelayTask if that detail arrived;
 * otherwise it requests the order detail as request 36, whose reply goes to
 * ApiResponseHandler.showOrderDetail before this screen closes. The inherited requestType tells
 * onResponse which reply it is handling.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.helper.ApiResponseHandler;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.ReceptionDetail;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class CMYPayResultActivity extends CMYPayActivity {

	private String resultOrderId = "";
	private String resultOrderCode = "";
	/**
	 * False unless the result extra is exactly "success". Any other value, or a missing extra,
	 * shows the failure layout.
	 */
	private boolean paySuccess;
	ReceptionDetail caseDetail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_pay_result);
		Intent receivedIntent = getIntent();
		// All extras are read only when the result key exists. Otherwise the screen shows failure
		// with empty ids.
		if (receivedIntent.hasExtra("key_intent_pay_result")) {
			Bundle extras = receivedIntent.getExtras();
			if (receivedIntent.hasExtra("key_intent_pay_result")) {
				String result = (String) extras.get("key_intent_pay_result");
				if (result.equals("success")) {
					paySuccess = true;
				}
			}
			if (receivedIntent.hasExtra("key_total_price")) {
				// totalPrice, notifyUrl and uniteId restore the inherited payment state so the
				// repay button can call startPay again.
				totalPrice = extras.getDouble("key_total_price");
			}
			if (receivedIntent.hasExtra("key_notify_url")) {
				notifyUrl = extras.getString("key_notify_url");
			}
			if (receivedIntent.hasExtra("unite_pay_id")) {
				uniteId = extras.getString("unite_pay_id");
			}
			if (receivedIntent.hasExtra("order_id")) {
				resultOrderId = extras.getString("order_id");
			}
			if (receivedIntent.hasExtra("order_code")) {
				resultOrderCode = extras.getString("order_code");
			}
		}
		initViews();
	}

	@Override
	protected final void initViews() {
		initTopBar();
		titleView.setText(paySuccess ? R.string.cmy_str_pay_success : R.string.cmy_str_pay_fail);
		findViewById(R.id.pay_result_fail_layout).setVisibility(paySuccess ? View.GONE : View.VISIBLE);
		findViewById(R.id.pay_result_success_layout).setVisibility(paySuccess ? View.VISIBLE : View.GONE);
		findViewById(R.id.pay_result_repay).setOnClickListener(this);
		findViewById(R.id.pay_result_check).setOnClickListener(this);
		// 有 case_code 时获取案件详情
		if (resultOrderCode != null && !TextUtils.isEmpty(resultOrderCode) && !resultOrderCode.equals("null")) {
			requestType = 37;
			showProgress();
			RequestParams params = createRequestParams();
			params.put("case_code", resultOrderCode);
			ApiClient.requestApi("CaseDetail", params, requestCallback);
		}
	}

	/**
	 * 加载订单信息
	 */
	void loadOrderDetail(String orderId) {
		// Request 36 routes the reply to the order detail branch. The caller shows progress before
		// calling this.
		requestType = 36;
		RequestParams params = createRequestParams();
		params.put("order_id", orderId);
		ApiClient.requestApi("orderDetail", params, requestCallback);
	}

	@Override
	public final void onReload() {
		super.onReload();
		// Reloading leaves for the order list activity.
		startActivityOf(CMYOrderActivity.class);
	}

	@Override
	public final void onResponse(JsonObject jo) {
		switch (requestType) {
		case 36: // 加载订单信息
			try {
				ApiResponseHandler.showOrderDetail(jo, this);
				// The screen closes only when showing the detail did not throw
				// NumberFormatException, the one exception caught here.
				finish();
			} catch (NumberFormatException e) {
				ToastManager.getInstance().show(R.string.cmy_str_error_appfack);
				e.printStackTrace();
			}
			break;
		case 37: // 获取案件详情
			try {
				JSONObject data = jo.getJSONObject("data");
				// caseDetail stays null if parsing fails, so the view button falls back to the
				// order detail request.
				caseDetail = new ReceptionDetail(data);
			} catch (Exception e) {
				ToastManager.getInstance().show(R.string.cmy_str_error_appfack);
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pay_result_repay:
			startPay();
			break;
		case R.id.pay_result_check:
			if (caseDetail != null) {
				showProgress();
				// PayResultDelayTask gets this activity and runs on a new thread, with progress
				// already shown.
				new Thread(new PayResultDelayTask(this)).start();
			} else {
				showProgress();
				loadOrderDetail(resultOrderId);
			}
			break;
		default:
			break;
		}
	}
}
