/*
 * On a choose button click, records the merchant's supplier id in the adapter's selectedIndex. It
 * then passes that id and the clicked view to the adapter's listener.
 */
package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.service.Merchant;

/**
 * 
 * @说明 商户点击监听
 * 
 */
final class MerchantClickListener implements View.OnClickListener {

	final MerchantAdapter adapter;

	final Merchant merchant;

	MerchantClickListener(MerchantAdapter adapter, Merchant merchant) {
		this.adapter = adapter;
		this.merchant = merchant;
	}

	@Override
	public void onClick(View v) {
		adapter.selectedIndex = merchant.getSupplierId();
		adapter.listener.onMerchantChosen(adapter.selectedIndex, v);
	}

}
