// Stand-in for the Sina Weibo SDK (obfuscated vendor jar, not available): an image to share; the
// stand-in never sends it, so a(Bitmap) keeps nothing.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

	public void a(Bitmap bitmap) {
	}
}
