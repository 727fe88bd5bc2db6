// Stand-in for the Sina Weibo SDK (vendor jar, not available): a message with a text and an image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;

	public ImageObject imageObject;
}
