// Stand-in for the Sina Weibo SDK (vendor jar, not available): a message with one text.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

	public TextObject mediaObject;
}
