// Stand-in for the WeChat SDK (vendor jar, not available): a shared message.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public IMediaObject mediaObject;

	public String title;

	public String description;

	public void setThumbImage(Bitmap bitmap) {
	}
}
