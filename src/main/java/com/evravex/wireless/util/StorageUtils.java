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

}
