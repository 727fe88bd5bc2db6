// Stand-in for the Sina Weibo SDK (obfuscated vendor jar, not available): a share response (obfuscated
// name e): b = code (0 ok, 1 cancel, 2 fail).
package com.sina.weibo.sdk.api.a;

public class e {

	public int b;
}
