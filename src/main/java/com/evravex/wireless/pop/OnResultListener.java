/*
 * Callback that passes one result string back to the caller.
 */
package com.evravex.wireless.pop;

/**
 * 点击回调接口
 */
public interface OnResultListener {

	public void onResult(String result);
}
