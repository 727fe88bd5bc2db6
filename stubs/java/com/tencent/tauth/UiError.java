// Stand-in for the QQ (Tencent Open) SDK (vendor jar, not available): an error answer.
package com.tencent.tauth;

public class UiError {

	public String errorMessage;

	public String errorDetail;

	/**
	 * Unlike the Tencent SDK's UiError, this stub has no int errorCode field and its constructor
	 * takes no code.
	 */
	public UiError(String errorMessage, String errorDetail) {
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
