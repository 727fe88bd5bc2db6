/*
 * Awaiting-service tab, which requests orderType "3". loadServiceOrders asks for page 1 only until
 * the first response, which triggers markLoaded in the base onResponse.
 */
package com.evravex.wireless.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.wireless.R;

/**
 * 
 *待服务订单
 */
public class CMYOrderServiecsFragment extends CMYOrderBaseFragment {
	private boolean loaded = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.cmy_fragment_order, container, false);
			//初始化视图
			initView(rootView);
		}
		
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果已经被加过parent需要从parent中移除，否则会报"the specified child view already has a parent"异常
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}	
		
		return rootView;
	}
	
	public final void loadServiceOrders(){
		// After the first response sets loaded, calls do nothing; refreshing then goes through the
		// base loadData.
		if(!loaded){
			showProgress();
			orderType = "3";
			requestOrders(String.valueOf(1));
		}
	}

	@Override
	protected final void markLoaded() {
		loaded = true;
	}
}
