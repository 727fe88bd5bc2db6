// Stand-in for the Sina Weibo SDK (vendor jar, not available): what every share request carries.
package com.sina.weibo.sdk.api.share;

public class BaseRequest {

	public String transaction;
}
