// Stand-in for the Sina Weibo SDK (obfuscated vendor jar, not available): the "send message" request
// (obfuscated name j): a = transaction, b = message.
package com.sina.weibo.sdk.api.a;

public class j {

	public String a;

	public com.sina.weibo.sdk.api.h b;
}
