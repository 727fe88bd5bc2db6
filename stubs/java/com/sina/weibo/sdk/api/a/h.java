// Stand-in for the Sina Weibo SDK (obfuscated vendor jar, not available): the response callback
// (obfuscated name h) the share screen implements.
package com.sina.weibo.sdk.api.a;

public interface h {

	void a(e response);
}
