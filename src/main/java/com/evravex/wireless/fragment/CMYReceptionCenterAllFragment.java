/*
 * Reception list tab for status "0". Unlike the other tabs, it fetches its first page as soon as
 * its view is first built, and lazyLoad only retries while no response has arrived.
 */
package com.evravex.wireless.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.wireless.R;

/**
 * 整个接车单流程：全部
 * 
 */
public class CMYReceptionCenterAllFragment extends CMYReceptionBaseFragment {

	private boolean loaded = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.cmy_fragment_receptioncenter,
					container, false);
			initView(rootView);
			// Runs only when the view is first built; later onCreateView calls reuse rootView
			// without reloading.
			loadAll();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void loadAll() {
		showProgress();
		status = "0";
		loadPage("1");
	}

	public final void lazyLoad() {
		if (!loaded) {
			loadAll();
		}
	}

	@Override
	protected final void markLoaded() {
		loaded = true;
	}
}
