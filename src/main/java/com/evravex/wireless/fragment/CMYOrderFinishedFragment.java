/*
 * Finished-orders tab. It builds its root view once and caches it, detaching it from any old
 * parent on each creation. It has no loader of its own, so its orderType stays "" and its list
 * fills only through the base loadData and onDataRefresh.
 */
package com.evravex.wireless.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.wireless.R;

/**
 * 
 * 已完成订单
 */
public class CMYOrderFinishedFragment extends CMYOrderBaseFragment {
	private boolean loaded = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		
		// The view is inflated and initialised once per fragment instance; later calls reuse the
		// cached rootView.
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
	
	@Override
	protected final void markLoaded() {
		loaded = true;
	}
}
