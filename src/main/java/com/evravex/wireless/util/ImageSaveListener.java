/*
 * Receives the load-complete callback and writes the bitmap to savePath as PNG. Other callbacks
 * keep SimpleImageLoadingListener's empty defaults.
 */
package com.evravex.wireless.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the loaded bitmap as PNG to the plan image cache, which PlanCache reads back.
 */
final class ImageSaveListener extends SimpleImageLoadingListener {
	final String savePath;

	ImageSaveListener(String savePath) {
		this.savePath = savePath;
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// No bitmap means no file: an existing file at savePath is left as it was.
		if (bitmap == null)
			return;
		try {
			FileOutputStream out = new FileOutputStream(savePath);
			// PNG is lossless, so the quality argument 100 has no effect on it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
