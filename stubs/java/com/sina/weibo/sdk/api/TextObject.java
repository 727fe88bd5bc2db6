// Stand-in for the Sina Weibo SDK (vendor jar, not available): a text to share.
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
}
