// Stand-in for the Alipay SDK's AliPay (the vendor's pay SDK is not available for this host and no
// payment can be made here). pay() answers at once that the user cancelled (resultStatus 6001);
// it never touches the UI or the Handler. Only a test may make it answer paid, through
// setTestResult(...) with the result string to give (e.g. "resultStatus={9000};memo={};result={}").
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

	private static String testResult;

	private static String lastOrderInfo;

	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String orderInfo) {
		synchronized (AliPay.class) {
			lastOrderInfo = orderInfo;
			// Returns at once with no payment screen, where the real pay() blocks until the user
			// finishes in Alipay.
			return testResult != null ? testResult : CANCELLED;
		}
	}

	/** For tests only: the answer of the next pay() calls; null restores "cancelled". */
	public static synchronized void setTestResult(String result) {
		testResult = result;
	}

	/** The order string of the last pay() call, for tests. */
	public static synchronized String getLastOrderInfo() {
		return lastOrderInfo;
	}
}
