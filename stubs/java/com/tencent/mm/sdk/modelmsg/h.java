// Stand-in for the WeChat SDK (obfuscated vendor jar, not available): the "send message" request
// (obfuscated name h): a = transaction, c = message, d = scene (0 chat, 1 moments).
package com.tencent.mm.sdk.modelmsg;

public class h {

	public String a;

	public WXMediaMessage c;

	public int d;
}
