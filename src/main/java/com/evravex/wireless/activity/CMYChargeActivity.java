/*
 * Loads the balance on open (type 56) and creates a recharge record from the pay button (type 83).
 * The recharge reply fills the inherited uniteId, notifyUrl and totalPrice, which startPay then
 * uses, so they must be set before it is called. Both replies share onResponse and are told apart
 * only by requestType.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.loopj.android.http.RequestParams;

/**
 * 充值中心: shows the balance and tops it up. The amount typed in is sent to recharge, whose
 * record is then paid through Alipay; the server credits the balance when the payment is
 * notified.
 */
public class CMYChargeActivity extends CMYPayActivity {

	private TextView balanceText = null;
	private EditText moneyInput = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_charge);
		initViews();
	}

	@Override
	protected final void initViews() {
		initTopBar();
		titleView.setText(R.string.cmy_str_charge_title);
		balanceText = (TextView) findViewById(R.id.charge_balance);
		moneyInput = (EditText) findViewById(R.id.charge_money);
		findViewById(R.id.charge_pay_btn).setOnClickListener(this);

		// The balance is requested as soon as the views exist; its reply lands in case 56.
		requestType = 56;
		showProgress();
		ApiClient.requestApi("initMyData", createRequestParams(), requestCallback);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.charge_pay_btn:
			String money = moneyInput.getText().toString().trim();
			double amount = 0;
			try {
				// Parsing only checks the amount; the trimmed text itself is sent, so "10.50" goes
				// as "10.50".
				amount = Double.parseDouble(money);
			} catch (NumberFormatException e) {
			}
			// An empty, non-numeric or non-positive amount is refused.
			if (amount <= 0) {
				showToastRes(R.string.cmy_str_charge_no_money);
			} else {
				requestType = 83;
				showProgress();
				RequestParams params = createRequestParams();
				params.put("money", money);
				ApiClient.requestApi("recharge", params, requestCallback);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResponse(JsonObject json) {
		JsonObject data = json.getJsonObject("data");
		switch (requestType) {
		case 56: // 余额
			double balance = 0;
			try {
				// A non-numeric cz_money shows 0 instead of throwing.
				balance = Double.parseDouble(data.getString("cz_money"));
			} catch (NumberFormatException e) {
			}
			balanceText.setText(String.format(getResString(R.string.cmy_str_mine_balana), balance));
			break;
		case 83: // 充值单，去支付
			uniteId = data.getString("recharge_id");
			notifyUrl = data.getString("notify_url");
			// The amount to pay comes from the server's record, not from the input.
			totalPrice = Double.parseDouble(data.getString("money"));
			startPay();
			break;
		default:
			break;
		}
	}
}
