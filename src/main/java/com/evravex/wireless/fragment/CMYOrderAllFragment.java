package com.evravex.wireless.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.wireless.R;

/**
 * 
 *全部订单
 */
public class CMYOrderAllFragment extends CMYOrderBaseFragment {
	/**
	 * Set by markLoaded on the first response. After that, loadAllOrders does nothing.
	 */
	private boolean loaded = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reassigned on each call. initView passes it to the adapter, so it must be set first.
		activity = getActivity();
		
		// The view is built once and reused when the fragment's view is recreated.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.cmy_fragment_order, container, false);
			//初始化并自动加载
			initView(rootView);
			// Unlike the other tabs, this one loads at creation, with the all-orders type.
			showProgress();
			orderType = "0";
			requestOrders(String.valueOf(1));
		}
		
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果已经被加过parent需要从parent中移除，否则会报"the specified child view already has a parent"异常
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}	
		
		return rootView;
	}
	
	// 加载全部订单
	public final void loadAllOrders() {
		// Until a response arrives, repeated calls each send a request.
		if (!loaded) {
			showProgress();
			orderType = "0";
			requestOrders(String.valueOf(1));
		}
	}

	@Override
	protected final void markLoaded() {
		loaded = true;
	}
}
