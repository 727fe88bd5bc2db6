// Stand-in for the Sina Weibo SDK (vendor jar, not available): a share response; errCode is one of
// WBConstants.ErrorCode.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	public int errCode;
}
