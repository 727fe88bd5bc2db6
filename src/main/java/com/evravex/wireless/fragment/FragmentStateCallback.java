/*
 * Lets a host be told to show one of three steps: detail, special or info.
 */
package com.evravex.wireless.fragment;

public interface FragmentStateCallback {
	public void showDetailStep();

	public void showSpecialStep();

	public void showInfoStep();
}
