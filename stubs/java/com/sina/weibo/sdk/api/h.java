// Stand-in for the Sina Weibo SDK (obfuscated vendor jar, not available): a message (obfuscated name h):
// a = text.
package com.sina.weibo.sdk.api;

public class h {

	public TextObject a;
}
