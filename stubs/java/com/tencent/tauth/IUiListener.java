// Stand-in for the QQ (Tencent Open) SDK (vendor jar, not available): the result callbacks.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
