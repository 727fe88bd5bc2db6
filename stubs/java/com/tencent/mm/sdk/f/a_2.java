// Stand-in for the WeChat SDK (obfuscated vendor jar, not available): the WeChat API interface
// (obfuscated name a_2): a(String) registers the app, a() tells whether WeChat is installed, b()
// whether its API is supported, a(h) sends a request.
package com.tencent.mm.sdk.f;

public interface a_2 {

	boolean a(String appId);

	boolean a();

	boolean b();

	boolean a(com.tencent.mm.sdk.modelmsg.h req);
}
