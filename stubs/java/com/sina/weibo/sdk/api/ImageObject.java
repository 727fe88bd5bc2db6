// Stand-in for the Sina Weibo SDK (vendor jar, not available): an image to share; the
// stand-in never sends it, so setImageObject(Bitmap) keeps nothing.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

	public void setImageObject(Bitmap bitmap) {
	}
}
