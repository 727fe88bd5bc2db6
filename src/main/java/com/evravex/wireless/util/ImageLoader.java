/*
 * Each method wraps its arguments in a small Runnable (TextBindTask, BitmapBindTask or
 * ImageLoadTask). It posts that with the activity's runOnUiThread, so the work runs on the UI
 * thread whatever thread called.
 */
package com.evravex.wireless.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plan tiles: posts text and bitmaps to the UI thread (callers run off it), and downloads an image
 * into a view while saving it to a file. Loading goes through Universal-Image-Loader.
 */
public final class ImageLoader {

	public static void bindText(Activity activity, TextView view, String text) {
		activity.runOnUiThread(new TextBindTask(view, text));
	}

	public static void bindBitmap(Activity activity, ImageView view, Bitmap bitmap) {
		activity.runOnUiThread(new BitmapBindTask(view, bitmap));
	}

	/** Shows the image at url in view and writes it as PNG to savePath. */
	public static void loadImage(Activity activity, String url, ImageView view, String savePath) {
		// The file is written by ImageSaveListener, and only after a bitmap has been loaded.
		activity.runOnUiThread(new ImageLoadTask(url, view, savePath));
	}
}
