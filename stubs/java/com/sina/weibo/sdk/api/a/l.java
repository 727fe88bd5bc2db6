// Stand-in for the Sina Weibo SDK (obfuscated vendor jar, not available): the "send multi-message"
// request (obfuscated name l): a = transaction, b = message.
package com.sina.weibo.sdk.api.a;

public class l {

	public String a;

	public com.sina.weibo.sdk.api.i b;
}
