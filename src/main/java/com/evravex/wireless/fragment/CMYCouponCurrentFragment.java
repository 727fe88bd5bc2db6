/*
 * Shows one coupon tab. It asks getMemberVoucher for the member's coupons of voucherType, turns
 * each data element into a Voucher and hands the list to the adapter, showing the empty text when
 * none come back. The view is built and the request sent only on the first onCreateView; later
 * calls reuse the cached view. The history tab reuses all of this with a different type.
 */
package com.evravex.wireless.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.CouponAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.Voucher;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可用优惠券: the member's usable coupons (getMemberVoucher type "2"). A row opens the coupon
 * through the adapter's click listener.
 */
public class CMYCouponCurrentFragment extends CMYFragment {

	/**
	 * getMemberVoucher type of this tab: "2" usable coupons, "3" used or expired ones.
	 */
	String voucherType = "2";

	private List coupons = new ArrayList();
	private CouponAdapter adapter = null;
	private TextView emptyText = null;
	/**
	 * Kept across onCreateView calls, so a second call returns the same view and list without
	 * loading again.
	 */
	View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and loads the list at once: the coupon screen selects its first
		// page without a page-change callback.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.cmy_fragment_coupon, container, false);
			ListView couponList = (ListView) rootView.findViewById(R.id.coupon_list);
			emptyText = (TextView) rootView.findViewById(R.id.coupon_empty);
			adapter = new CouponAdapter(getActivity(), coupons);
			couponList.setAdapter(adapter);
			loadData();
		}
		// A reused view may still be attached to its old parent, and a view can have only one
		// parent, so it is detached before it is returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public final void loadData() {
		requestType.set(82);
		showProgress();
		RequestParams params = createRequestParams();
		params.put("type", voucherType);
		ApiClient.requestApi("getMemberVoucher", params, responseHandler);
	}

	@Override
	public final void onResponse(JsonObject response) {
		// Each reply replaces the whole list.
		coupons = new ArrayList();
		JSONArray array = response.getJsonArray("data");
		try {
			for (int i = 0; i < array.length(); i++) {
				coupons.add(new Voucher((JSONObject) array.get(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.setCoupons(coupons);
		emptyText.setVisibility(coupons.size() > 0 ? View.GONE : View.VISIBLE);
	}
}
