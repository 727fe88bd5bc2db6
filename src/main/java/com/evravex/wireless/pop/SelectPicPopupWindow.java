/*
 * An activity shown as a photo dialog that lets the user take a picture or pick one from the
 * gallery. It saves the image under the upload directory, records the file path as "intent_uri" in
 * the local store and removes "picture" from the preference store. The "picture" preference read
 * in onCreate decides the route. When it is empty or "null", capture and gallery pick return
 * straight to request code 4 with no cropping. Otherwise capture writes to photoFile (code 1) and
 * gallery pick uses code 2; both are then passed to the system crop action (code 3). Codes 3 and 4
 * end the activity with RESULT_OK, and a touch outside the dialog or the cancel button just
 * finishes it.
 */
package com.evravex.wireless.pop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.util.BitmapUtils;
import com.evravex.wireless.util.BitmapUtils;
import com.evravex.wireless.util.StorageUtils;

import java.io.File;

/**
 * 手机拍照或者进行相册照片获取，加以裁剪处理
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {
    /**
     * 手机拍照
     */
    private Button takePhotoButton;
    /**
     * 图片选择
     */
    private Button pickPhotoButton;
    /**
     * 取消选择
     */
    private Button cancelButton;
    /**
     * 在选择图片弹出提示框以外的空余空间
     */
    private LinearLayout popLayout;
    private Intent originalIntent = getIntent();
    /**
     * 文件名称
     */
    private String fileName = BitmapUtils.generateFileName();
    /**
     * 文件对象
     */
    private File photoFile = new File(StorageUtils.getUploadDir(SelectPicPopupWindow.this).getPath(), fileName);
    /**
     * 图片地址
     */
    private String cachedPicture = "";
    int requestSource = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmy_photo_dialog);
        try {
            // If get returns null, trim throws and is caught, leaving cachedPicture null; if the
            // read itself fails, it stays "". TextUtils.isEmpty treats both as unset.
            cachedPicture = (String) CMYApplication.getInstance().getPrefStore().get("picture", "");
            cachedPicture = cachedPicture.trim();
        } catch (Exception e) {
            // 忽略读取异常
        }
        takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // 添加选择窗口范围监听可以优先获取触点，即不再执行onTouchEvent()函数，点击其他地方时执行onTouchEvent()函数销毁Activity
        popLayout = (LinearLayout) findViewById(R.id.pop_layout);
        popLayout.setOnClickListener(new CloseClickListener(this));

        // 添加按钮监听
        cancelButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
    }

    /*
     * 点击边框，销毁activity
     * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity, rather than being taken by the dialog's views,
        // finishes it. The event is reported as consumed.
        finish();
        return true;
    }

    private void startCrop(Uri uri) {
        // Asks for a square crop scaled to 300 by 300. return-data makes the cropped bitmap come
        // back in the "data" extra, which case 3 reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 在原来的图片上进行截图操作
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        // 长宽的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片的尺寸
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 拍摄，相册选图获取
     * 1:拍照后启动裁剪
     * 2:相册选图后启动裁剪
     * 3:裁剪图片
     * 4:未设置缓存情况下的拍照或选图，不裁剪
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, and the dialog stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 1:
                // The camera wrote the full image to photoFile because of EXTRA_OUTPUT, so that
                // file is cropped.
                startCrop(Uri.fromFile(photoFile));
                break;
            case 2:
                requestSource = 2;
                if (intent != null) {
                    startCrop(intent.getData());
                }
                break;
            case 3:
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // The cropped bitmap is written to a new generated file name in the upload
                        // directory, and its path is recorded.
                        Bitmap photo = extras.getParcelable("data");
                        String filePath = BitmapUtils.saveBitmapToFile(
                                photo,
                                StorageUtils.getUploadDir(SelectPicPopupWindow.this).getPath() + "/",
                                BitmapUtils.generateFileName());
                        CMYApplication.getInstance().getPrefStore().remove("picture");
                        CMYApplication.getInstance().getLocalStore().put("intent_uri", filePath);
                    }
                    // Case 3 finishes only when result data came back.
                    setResult(Activity.RESULT_OK, originalIntent);
                    finish();
                }
                break;
            case 4:
                // A capture without EXTRA_OUTPUT returns a bitmap in the "data" extra, while a
                // gallery pick returns a content Uri from getData(). Both arrive here.
                if (intent.getExtras() != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // 获取拍摄的照片文件，并读入图片文件
                        Bitmap photo = extras.getParcelable("data");
                        String filePath = BitmapUtils.saveBitmapToFile(
                                photo,
                                StorageUtils.getUploadDir(SelectPicPopupWindow.this).getPath() + "/",
                                BitmapUtils.generateFileName());
                        File file = new File(filePath);
                        // 对象大于512KB,考虑适当进行图片压缩
                        if (file.length() > 512 * 1024) {
                            String fileDir = StorageUtils.getStorageDir(SelectPicPopupWindow.this);
                            if (TextUtils.isEmpty(fileDir)) {
                                // With no storage directory, the path is cleared so the branch
                                // below falls back to decoding from the intent's Uri.
                                filePath = "";
                            } else {
                                String compressPath = fileDir + "/upfile/" + System.currentTimeMillis() + ".jpg";
                                BitmapUtils.compressImageFile(filePath, compressPath);
                                filePath = compressPath;
                            }
                        }
                        if (TextUtils.isEmpty(filePath)) {
                            saveSelectedPicture(intent);
                        } else {
                            CMYApplication.getInstance().getPrefStore().remove("picture");
                            CMYApplication.getInstance().getLocalStore().put("intent_uri", filePath);
                        }
                    }
                } else if (intent.getData() != null) {
                    saveSelectedPicture(intent);
                }
                // Finishes with RESULT_OK even when no path was saved.
                setResult(Activity.RESULT_OK, originalIntent);
                finish();
                break;
            default:
                break;
            }
        }
    }

    private void saveSelectedPicture(Intent data) {
        Uri uri = data.getData();
        if (uri != null) {
            Bitmap photo = null;
            String filePath = "";
            File file = null;
            try {
                // Decodes the full image from the content Uri. Any failure is only printed: file
                // stays null, compression is skipped, and filePath may stay "".
                photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                filePath = BitmapUtils.saveBitmapToFile(
                        photo,
                        StorageUtils.getUploadDir(SelectPicPopupWindow.this).getPath() + "/",
                        BitmapUtils.generateFileName());
                file = new File(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 对象大于512KB,考虑适当进行图片压缩
            if (file != null && file.length() > 512 * 1024) {
                String fileDir = StorageUtils.getStorageDir(SelectPicPopupWindow.this);
                if (TextUtils.isEmpty(fileDir)) { // 无法获取存储空间路径
                    filePath = "";
                } else {
                    String compressPath = fileDir + "/upfile/" + System.currentTimeMillis() + ".jpg";
                    BitmapUtils.compressImageFile(filePath, compressPath);
                    filePath = compressPath;
                }
            }
            // The path is recorded even when it is empty.
            CMYApplication.getInstance().getPrefStore().remove("picture");
            CMYApplication.getInstance().getLocalStore().put("intent_uri", filePath);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_take_photo: // 拍照
            // The literal string "null" is treated the same as an empty value.
            if (TextUtils.isEmpty(cachedPicture) || (cachedPicture.equals("null"))) { // 未设置缓存地址
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(imageCaptureIntent, 4);
            } else { // 设置缓存地址
                try {
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full image to photoFile; result code
                    // 1 then crops that file.
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(imageCaptureIntent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        case R.id.btn_pick_photo: // 获取相册照片
            Intent openAlbumIntent;
            if (TextUtils.isEmpty(cachedPicture) || (cachedPicture.equals("null"))) { // 未设置缓存地址
                openAlbumIntent = new Intent();
                openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
                openAlbumIntent.setType("image/*");
                // GET_CONTENT returns a content Uri under code 4, which is saved without cropping.
                startActivityForResult(openAlbumIntent, 4);
            } else { // 设置缓存地址
                try {
                    // If no app handles ACTION_PICK, the exception is swallowed and the dialog
                    // stays open.
                    openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
                    openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(openAlbumIntent, 2);
                } catch (ActivityNotFoundException ce) {
                    // 未找到可选择图片的应用
                }
            }
            break;
        case R.id.btn_cancel: // 取消
            finish();
            break;
        default:
            break;
        }
    }
}
