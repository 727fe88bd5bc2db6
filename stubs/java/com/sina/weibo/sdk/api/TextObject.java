// Stand-in for the Sina Weibo SDK (obfuscated vendor jar, not available): a text to share (g = text).
package com.sina.weibo.sdk.api;

public class TextObject {

	public String g;
}
