/*
 * ImageLoader.loadImage posts this with runOnUiThread. When it runs, it asks
 * Universal-Image-Loader's shared instance to show url in view, with an ImageSaveListener that
 * writes the result to savePath.
 */
package com.evravex.wireless.util;

import android.widget.ImageView;

/**
 * Starts the download on the UI thread, where Universal-Image-Loader expects displayImage calls.
 */
final class ImageLoadTask implements Runnable {
	final String url;
	final ImageView view;
	final String savePath;

	ImageLoadTask(String url, ImageView view, String savePath) {
		this.url = url;
		this.view = view;
		this.savePath = savePath;
	}

	@Override
	public final void run() {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view,
				new ImageSaveListener(savePath));
	}
}
