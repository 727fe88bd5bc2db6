/*
 * Callbacks MerchantAdapter uses to report a chosen supplier and compute distances.
 */
package com.evravex.wireless.adapter;

import android.view.View;

public abstract interface MerchantListener {
	public abstract void onMerchantChosen(int supplierId, View view);

	public abstract double calculateDistance(double lat,
			double lng);
}
