/*
 * Saves bitmaps to storage as PNG or JPEG, decodes picture files at a reduced sample size, puts a
 * white background under transparent pixels and fetches a picture over HTTP. The folder paths come
 * from the StorageUtils helpers it extends. sampleBitmap chains these steps: it encodes the bitmap
 * to a temporary file, decodes it back with a sample size and then deletes the file. Most methods
 * report failure by printing the exception and returning null or false.
 */
package com.evravex.wireless.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.evravex.wireless.application.CMYApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BitmapUtils extends StorageUtils {

	/**
	 * Writes the bitmap as PNG into "download" under the storage path and names it by the current
	 * time in milliseconds. Returns null when there is no storage path, the folder cannot be
	 * created or the file cannot be written.
	 */
	public static File saveBitmap(Context context, Bitmap bitmap) {
		String path = getStoragePath(context);
		if (!TextUtils.isEmpty(path)) {
			File dirFile = new File(path + "/download");
			// Checking exists() first matters because mkdirs() returns false for a folder that is
			// already there.
			if (dirFile.exists() || dirFile.mkdirs()) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// For PNG the quality argument of 100 has no effect, because PNG is lossless.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] photoBytes = baos.toByteArray();
				File file = new File(dirFile.getAbsolutePath(), "/" + System.currentTimeMillis() + ".png");

				try {
					FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
					fos.write(photoBytes);
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				return file;
			}
		}
		return null;
	}

	/**
	 * A new picture file name: the current time in milliseconds plus ".jpg".
	 */
	public static String generateFileName() {
		return System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Writes the bitmap as JPEG to dir + fileName (dir ends with "/") and returns that path, or null
	 * when it cannot be written.
	 */
	public static String saveBitmapToFile(Bitmap bitmap, String dir, String fileName) {
		// The result of mkdirs is not checked, so a folder that cannot be made shows up as the
		// IOException below.
		new File(dir).mkdirs();
		String path = dir + fileName;
		try {
			FileOutputStream fos = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Decodes a picture file at reduced size (longest side about 200 px) for a thumbnail.
	 */
	public static Bitmap loadBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
		// no pixels. On a decode error both are -1, and the max(1, …) below then gives a sample
		// size of 1.
		BitmapFactory.decodeFile(path, options);
		int longest = Math.max(options.outWidth, options.outHeight);
		// Example: a 4000×3000 file gives 4000 / 200 = 20; the decoder rounds this down to a power
		// of two, 16, which gives about 250×187.
		options.inSampleSize = Math.max(1, longest / 200);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 按文件大小压缩图片并保存为JPEG
	 * 
	 * @param oldPath
	 * @param newPath
	 * @return
	 */
	public static final boolean compressImageFile(String oldPath, String newPath) {

		// One sample step per 256 KB of file size: a 1 MB file gives 4. Files under 256 KB give 0,
		// which the decoder treats as 1, so they decode at full size.
		int inSampleSize = (int) (new File(oldPath).length() / (256 * 1024));

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;

		FileOutputStream fos = null;
		Bitmap bitmap = null;

		try {
			bitmap = BitmapFactory.decodeFile(oldPath, options);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] photoBytes = baos.toByteArray();
			try {
				// Creates the target's parent folder so that FileOutputStream can open the new
				// path.
				new File(newPath).getParentFile().mkdirs();
				fos = new FileOutputStream(newPath);
				fos.write(photoBytes);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			// The decoded bitmap is used only here, so it is recycled after both success and
			// failure.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

		return false;
	}

	/**
	 * 添加白色背影
	 * 
	 * @param source
	 * @return
	 */
	public static Bitmap addWhiteBackground(Bitmap source) {
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		// The new bitmap has the source's size and config. The white rectangle is drawn first, so
		// transparent source pixels show white.
		Bitmap bm = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
		Canvas canvas = new Canvas(bm);
		canvas.drawRect(0, 0, source.getWidth(), source.getHeight(), p);
		canvas.drawBitmap(source, 0, 0, p);
		return bm;
	}

	public static Bitmap downloadBitmap(String imageURL) {
		try {
			URL url = new URL(imageURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			// Only a 200 response is decoded. Other codes and all exceptions return null. Only the
			// connect timeout is set.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return BitmapFactory.decodeStream(conn.getInputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 缩小图片: 先写入临时文件, 再按采样率读回并删除临时文件
	 * 
	 * @param source
	 * @return
	 */
	public static Bitmap sampleBitmap(Bitmap source) {

		// The pixel count is divided by 1024 in integers first and then by 32.0, which aims at
		// about 32K pixels. Example: 1024×1024 → 1024 / 32.0 = 32, √32 ≈ 5.66, ceil gives 6.
		int inSampleSize = (int) Math.ceil(Math.sqrt((source.getWidth() * source.getHeight()) / 1024 / 32.0));

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;

		String downloadPath = StorageUtils.getDownloadPath(CMYApplication.getInstance());
		File downFile = new File(downloadPath);
		if (!downFile.exists()) {
			downFile.mkdirs();
		}

		String iconpath = downloadPath + "/" + System.currentTimeMillis() + ".png";
		FileOutputStream fos = null;
		File picfile = new File(iconpath);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			source.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] photoBytes = baos.toByteArray();
			fos = new FileOutputStream(iconpath);
			fos.write(photoBytes);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}

		// If the write above failed, there is nothing readable at this path and decodeFile returns
		// null.
		Bitmap newbitmap = BitmapFactory.decodeFile(iconpath, options);
		picfile.delete();

		return newbitmap;
	}

}
