/*
 * Keeps the brand of its row and passes it to the activity's selectBrand on tap; the adapter is
 * only the route to that activity.
 */
package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.model.BrandInfo;

/**
 * A brand row: the brand becomes the current car's brand and its series are shown.
 */
final class BrandClickListener implements View.OnClickListener {
	final BrandAdapter adapter;
	final BrandInfo brand;

	BrandClickListener(BrandAdapter adapter, BrandInfo brand) {
		this.adapter = adapter;
		this.brand = brand;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.selectBrand(brand);
	}
}
