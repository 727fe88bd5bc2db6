// Stand-in for the Sina Weibo SDK (obfuscated vendor jar, not available): an image to share; a(Bitmap)
// keeps the bitmap.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

	public Bitmap bitmap;

	public void a(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
