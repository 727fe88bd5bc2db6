/*
 * Reception list tab for status "1". Its view is built once and reused, and lazyLoad fetches page
 * 1 until the first response arrives.
 */
package com.evravex.wireless.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evravex.wireless.R;

public class CMYReceptionCenterNotAccFragment extends CMYReceptionBaseFragment
		implements View.OnClickListener {

	/**
	 * Only onResponse calls markLoaded, so after a failed request this stays false and lazyLoad
	 * tries again.
	 */
	private boolean loaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.cmy_fragment_receptioncenter,
					container, false);
			initView(rootView);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	public final void lazyLoad() {
		if (!loaded) {
			showProgress();
			status = "1";
			loadPage(String.valueOf(1));
		}
	}

	@Override
	protected final void markLoaded() {
		loaded = true;
	}
}
