package com.evravex.wireless.fragment;

/**
 * Three callbacks with no arguments; implementers must supply all of them.
 */
public abstract interface FragmentStateCallback {
	public abstract void onShow2();

	public abstract void onHide2();

	public abstract void onEmpty();
}
