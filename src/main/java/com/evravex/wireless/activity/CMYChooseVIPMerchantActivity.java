/*
 * Reuses the merchant chooser, but always in chooser mode. It books a VIP package through
 * bespokeVipProduct instead of chooseSupplier. The reply still reaches case 72, which returns the
 * chosen merchant.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;

import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.loopj.android.http.RequestParams;

/**
 * 预约洗车: chooses a merchant and a date for a car wash of a VIP package (vip_buy_id; from the
 * Launch tab none is passed and the server takes the user's bookable package).
 */
public class CMYChooseVIPMerchantActivity extends CMYChooseMerchantActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText(R.string.cmy_str_vip_merchant_title);
	}

	@Override
	protected final boolean isChooser() {
		return true;
	}

	@Override
	final void book(String date) {
		chosenDate = date;
		requestType = 72;
		// Unlike the parent, there is no cart shortcut here; a request is always sent.
		showProgress();
		String vipBuyId = getIntent().getStringExtra("vip_buy_id");
		RequestParams params = createRequestParams();
		// A missing vip_buy_id is sent as an empty value rather than left out.
		params.put("vip_buy_id", vipBuyId == null ? "" : vipBuyId);
		params.put("supplier_id", String.valueOf(chosenMerchant.getSupplierId()));
		params.put("app_start_time", date);
		ApiClient.requestApi("bespokeVipProduct", params, requestCallback);
	}
}
