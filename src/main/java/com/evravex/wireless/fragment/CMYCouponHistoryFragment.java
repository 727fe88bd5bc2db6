/*
 * The same coupon tab with only the request type changed, set before onCreateView sends the
 * request.
 */
package com.evravex.wireless.fragment;

/**
 * 历史优惠券: the member's used and expired coupons (getMemberVoucher type "3").
 */
public class CMYCouponHistoryFragment extends CMYCouponCurrentFragment {

	public CMYCouponHistoryFragment() {
		voucherType = "3";
	}
}
