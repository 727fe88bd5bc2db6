// Stand-in for the Sina Weibo SDK (obfuscated vendor jar, not available): a multi-message (obfuscated
// name i): a = text, b = image.
package com.sina.weibo.sdk.api;

public class i {

	public TextObject a;

	public ImageObject b;
}
