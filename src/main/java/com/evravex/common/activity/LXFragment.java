/*
 * Gives fragments the same network check as LXActivity; it reaches the application through
 * getActivity(), so it works only while the fragment is attached.
 */
package com.evravex.common.activity;

import android.support.v4.app.Fragment;

import com.evravex.common.application.LXApplication;

/**
 * Fragment base of the common library (support-v4).
 */
public abstract class LXFragment extends Fragment {

	protected boolean isNetworkAvailable() {
		return ((LXApplication) getActivity().getApplication()).getBaseSessionManager().isConnected();
	}
}
