package com.evravex.wireless.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {

	/**
	 * Falls back to the app-private "files" directory only when the external path is empty.
	 */
	public static String getStoragePath(Context context) {
		File sdDir = Environment.getExternalStorageDirectory();
		String path = null == sdDir ? null : sdDir.getAbsolutePath() + "/evravex";
		if (TextUtils.isEmpty(path)) {
			sdDir = context.getDir("files", Context.MODE_PRIVATE);
			path = null == sdDir ? null : sdDir.getAbsolutePath() + "/evravex";
			if (TextUtils.isEmpty(path)) {
				return null;
			}
		}
		return path;
	}

	public static String getDownloadPath(Context context) {
		String path = getStoragePath(context);
		if (null == path) {
			return null;
		}
		// Appends "/evravex" again, so this path differs from the "download" folder that
		// saveBitmap uses.
		return path + "/evravex" + "/download";
	}

	/** The storage path itself (null when there is none), created if missing. */
	public static String getStorageDir(Context context) {
		String path = getStoragePath(context);
		if (path != null)
			new File(path).mkdirs();
		return path;
	}

	/** Photos taken or cropped before upload. */
	public static File getImageCacheDir(Context context) {
		return makeDir(context, "image_cache");
	}

	/** Compressed pictures for upload. */
	public static File getUploadDir(Context context) {
		return makeDir(context, "upload");
	}

	public static String getCachePath(Context context) {
		return makeDir(context, "cache").getPath();
	}

	/** Where the app update is downloaded. */
	public static String getDownloadDir(Context context) {
		return makeDir(context, "download").getPath();
	}

	private static File makeDir(Context context, String name) {
		File dir = new File(getStoragePath(context), name);
		dir.mkdirs();
		return dir;
	}

}
