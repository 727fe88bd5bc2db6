/*
 * Gives pager screens shared view fields and a two-step advert flow. loadAdvertisements sends the
 * getAdvertisement call on the shared requestCallback. showAdvertisements fills the pager once a
 * subclass has turned the reply into a list. viewPager, advertisementLayout and advertisementTitle
 * must be assigned in initViews before showAdvertisements runs, or it throws NullPointerException.
 */
package com.evravex.wireless.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.wireless.adapter.CMYAdAdapter2;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.Advertisement;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Base of the screens with an adverts pager (coupons, car brands). Subclasses find the pager
 * views in initViews, send loadAdvertisements, parse the reply (requestType 73) themselves and
 * hand the list to showAdvertisements.
 */
public abstract class CMYViewpagerActivity extends CMYActivity {
	protected ViewPager viewPager;
	protected LinearLayout advertisementLayout;
	/** The current advert's description. */
	protected TextView advertisementTitle;
	protected List advertisements;

	// Hot-brand pages and their dots.
	protected List pageItems;
	protected List pageViews;
	protected List dotViews;
	protected int pageCount;

	// Coupon lists.
	protected List usedList;
	protected List pendingList;
	protected List expiredList;

	protected abstract void initViews();

	protected final void loadAdvertisements(String adType) {
		// Set before the call goes out, because the reply comes back on the shared
		// requestCallback.
		requestType = 73;
		RequestParams params = createRequestParams();
		params.put("ad_id", adType);
		ApiClient.requestApi("getAdvertisement", params, requestCallback);
	}

	/** Hides the advert area when the list is empty, otherwise pages through the adverts. */
	protected final void showAdvertisements(List ads) {
		// An empty list hides the area and returns before the pager or the title is touched.
		if (ads.size() == 0) {
			advertisementLayout.setVisibility(View.GONE);
			return;
		}
		advertisementLayout.setVisibility(View.VISIBLE);
		viewPager.setAdapter(new CMYAdAdapter2(this, ads));
		viewPager.setOnPageChangeListener(new AdPageChangeListener(this, ads));
		// The title always starts on the first advert, matching page 0 of the new adapter.
		advertisementTitle.setText(((Advertisement) ads.get(0)).getDesc());
	}
}
