// Stand-in for the Sina Weibo SDK (vendor jar, not available): the codes a share response carries.
package com.sina.weibo.sdk.constant;

public class WBConstants {

	public interface ErrorCode {

		int ERR_OK = 0;

		int ERR_CANCEL = 1;

		int ERR_FAIL = 2;
	}
}
