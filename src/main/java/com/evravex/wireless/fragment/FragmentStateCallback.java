package com.evravex.wireless.fragment;

/**
 * Three callbacks with no arguments; implementers must supply all of them.
 */
public abstract interface FragmentStateCallback {
	public abstract void showDetailStep();

	public abstract void showSpecialStep();

	public abstract void showInfoStep();
}
