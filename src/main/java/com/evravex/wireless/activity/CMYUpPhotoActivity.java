/*
 * Lets the user take or pick a photo from a bottom dialog, crops or shrinks it, saves it to the
 * image cache and uploads it on a background thread. Results come back through onActivityResult:
 * request codes 1 and 2 go to the system cropper, whose answer arrives as code 3, and code 4
 * results are saved directly. Every path ends in uploadImage, which stores the chosen file in
 * imagePath before starting PhotoUploadTask. The photo hooks and initViews are empty here.
 */
package com.evravex.wireless.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.util.BitmapUtils;
import com.evravex.wireless.util.StorageUtils;

import java.io.File;

/**
 * Use photo
 */
public class CMYUpPhotoActivity extends CMYActivity {
	/**
	 * Created on first show and reused; its content view is replaced on every call to
	 * showPhotoDialog.
	 */
	Dialog photoDialog = null;
	public boolean uploading = false;

	private Button takePhotoButton;
	private Button pickPhotoButton;
	private Button cancelButton;
	/**
	 * Generated once per instance, so every camera capture in this activity targets the same
	 * photoFile.
	 */
	private String photoFileName = BitmapUtils.generateFileName();
	File photoFile = new File(StorageUtils.getImageCacheDir(this).getPath(), photoFileName);
	String imagePath = "";

	public final void showPhotoDialog() {
		View view = getLayoutInflater().inflate(R.layout.cmy_photo_dialog, null);

		cancelButton = (Button) view.findViewById(R.id.btn_cancel);

		takePhotoButton = (Button) view.findViewById(R.id.btn_take_photo);
		takePhotoButton.setOnClickListener(new PhotoCaptureClickListener(this));

		pickPhotoButton = (Button) view.findViewById(R.id.btn_pick_photo);
		pickPhotoButton.setOnClickListener(new PhotoPickClickListener(this));

		cancelButton.setOnClickListener(new PhotoDismissClickListener(this));

		if (photoDialog == null) {
			photoDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		}

		// Setting the content on each call lets the fresh buttons and their listeners replace
		// those from an earlier show.
		photoDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = photoDialog.getWindow();

		window.setWindowAnimations(R.style.main_menu_animstyle);

		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();

		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// The edited attributes only take effect once they are handed back to the dialog.
		photoDialog.onWindowAttributesChanged(wl);

		photoDialog.setCanceledOnTouchOutside(true);
		photoDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 1:
			// Crops the image in photoFile, which request code 1 relies on to hold the captured
			// picture.
			startCrop(Uri.fromFile(photoFile));
			break;
		case 2:
			if (data != null) {
				startCrop(data.getData());
			}
			break;
		case 3:
			// The cropper's output comes back as a bitmap in the data extra because startCrop asks
			// for return-data; it is saved and uploaded without a size check.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = (Bitmap) extras.getParcelable("data");
					String croppedPath = BitmapUtils.saveBitmapToFile(photo, StorageUtils.getImageCacheDir(this).getPath() + "/", BitmapUtils.generateFileName());
					uploadImage(croppedPath);
				}
			}
			break;
		case 4:
			if (data == null) {
				break;
			}
			if (data.getExtras() != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = (Bitmap) extras.getParcelable("data");

					imagePath = BitmapUtils.saveBitmapToFile(photo, StorageUtils.getImageCacheDir(this).getPath() + "/", BitmapUtils.generateFileName());
					String uploadPath = "";
					// Files over 524288 bytes are compressed into cachePath/upfile/<millis>.jpg;
					// e.g. a 600000-byte file is compressed, while a 400000-byte one is uploaded
					// as saved.
					if (new File(imagePath).length() > 524288) {
						String cachePath = StorageUtils.getCachePath(this);

						if (!TextUtils.isEmpty(cachePath)) {
							uploadPath = cachePath + "/upfile/" + System.currentTimeMillis() + ".jpg";
							BitmapUtils.compressImageFile(imagePath, uploadPath);
						}
					} else {
						uploadPath = imagePath;
					}

					// An empty path here means a large file with no cache path, so the code falls
					// back to reading the picture from the result's Uri.
					if (TextUtils.isEmpty(uploadPath)) {
						handlePickedData(data);
					} else {
						uploadImage(uploadPath);
					}
				}
			} else if (data.getData() != null) {
				handlePickedData(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Start crop activity of the given uri
	 * @param uri
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Requests a square 300 by 300 crop returned inline, answered under request code 3.
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void handlePickedData(Intent data) {

		Uri originalUri = data.getData();
		if (originalUri != null) {
			// This local variable shadows the imagePath field; the field is set only in
			// uploadImage.
			String imagePath = "";
			Bitmap bitmap = null;
			File imageFile = null;
			try {
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), originalUri);
				imagePath = BitmapUtils.saveBitmapToFile(bitmap, StorageUtils.getImageCacheDir(this).getPath() + "/", BitmapUtils.generateFileName());
				imageFile = new File(imagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String uploadPath = "";
			// If loading or saving threw, imageFile stays null and imagePath empty, so uploadImage
			// gets an empty path, finds no file and dismisses the progress it showed.
			if (imageFile != null && imageFile.length() > 524288) {
				String cachePath = StorageUtils.getCachePath(this);

				if (!TextUtils.isEmpty(cachePath)) {
					uploadPath = cachePath + "/upfile/" + System.currentTimeMillis() + ".jpg";
					BitmapUtils.compressImageFile(imagePath, uploadPath);
				}
			} else {
				uploadPath = imagePath;
			}
			uploadImage(uploadPath);
		}
	}

	public void onPhotoReady(String fileId) {
	}

	public void onUploadSucceeded(String photoPath) {
	}

	public void onPhotoUrlReady(String photoUrl) {
	}

	private void uploadImage(String path) {
		// A null path does nothing, not even show progress.
		if (path != null) {
			imagePath = path;

			showProgress();

			if (new File(imagePath).exists()) {
				try {
					// PhotoUploadTask is given this activity and runs off the main thread.
					new Thread(new PhotoUploadTask(this)).start();
				} catch (Exception e) {
					dismissProgress();
				}
			} else {
				dismissProgress();
			}
		}
	}

	/*--------delete the photo cache-----------------------*/

	public void clearPhotoCache() {
		String cachepath = StorageUtils.getImageCacheDir(CMYApplication.getInstance()).getPath();

		File cachedir = new File(cachepath);
		File[] cachefiles = cachedir.listFiles();

		// Deletes each entry directly under the image cache directory.
		for (File cachefile : cachefiles) {
			cachefile.delete();
		}
	}

	protected void initViews() {

	}

	@Override
	public void onResponse(JsonObject json) {
	}
}
