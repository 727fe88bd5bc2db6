/*
 * An activity that downloads an APK from the "appurl" extra into the storage download directory on
 * a background thread, shows progress, and then lets the user install it or cancel. onCreate
 * builds the file name from a title resource and version code, wires the buttons and starts
 * UpdateDownloadThread. downloadApk streams the body in 1 KB chunks and posts state codes through
 * notifyState to the handler: 0 at start, 1 after each chunk, 2 when done and 3 on failure or
 * unknown length. Cancelling or pressing back deletes every file in the download directory,
 * finishes and exits the app.
 */
package com.evravex.wireless.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.application.AppManager;
import com.evravex.wireless.util.StorageUtils;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.ToastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 程序更新的activity
 */
public class SelectUpdateAppActivity extends Activity implements View.OnClickListener {

    /**
     * 取消下载按钮
     */
    private Button cancelButton = null;
    /**
     * 确认下载按钮
     */
    Button confirmButton = null;
    TextView numberText = null;
    /**
     * 下载进度条
     */
    ProgressBar progressBar = null;
    /**
     * 下载地址
     */
    String appUrl = "";
    /**
     * APK的下载路径
     */
    File apkFile = null;
    /**
     * 文件的存储路径
     */
    private File downloadDir = null;

    private int titleId = 0;
    /**
     * totalBytes comes from Content-Length, which URLConnection reports as -1 when unknown.
     * downloadedBytes is the running total written so far.
     */
    int totalBytes = 0;
    int downloadedBytes = 0;
    /**
     * Static, so the values from the latest onCreate are shared by every instance.
     */
    private static String title = "";
    static String versionCode = "";

    /**
     * Receives the Message posted by each notifyState call, with the state code in what.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new DownloadHandler(SelectUpdateAppActivity.this);

    /**
     * 下载apk文件，并通过handler通知下载状态
     */
    static void downloadApk(SelectUpdateAppActivity activity) {
        // Static and given the activity, so the download thread can fill its fields and post
        // states.
        try {
            URLConnection connection = new URL(activity.appUrl).openConnection();
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            activity.totalBytes = connection.getContentLength();
            // Downloads only when a positive length is known; otherwise it falls through to state
            // 3.
            if (activity.totalBytes > 0 && inputStream != null) {
                activity.notifyState(0);
                FileOutputStream outputStream = new FileOutputStream(activity.apkFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    activity.downloadedBytes = read + activity.downloadedBytes;
                    // Posts one message per chunk of up to 1024 bytes, after downloadedBytes is
                    // updated.
                    activity.notifyState(1);
                }
                // State 2 is posted before the streams are closed.
                activity.notifyState(2);
                inputStream.close();
                outputStream.close();
                return;
            }
            activity.notifyState(3);
        } catch (Exception e) {
            // Any exception, including one part-way through the loop, reports state 3.
            activity.notifyState(3);
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmy_app_load);
        appUrl = getIntent().getStringExtra("appurl");

        titleId = getIntent().getIntExtra("titleId", 0);
        // titleId defaults to 0 when the extra is missing, and getString(0) throws
        // Resources.NotFoundException, so callers must pass a valid string resource id.
        title = getResources().getString(titleId);

        versionCode = getIntent().getStringExtra("app_versioncode");

        String downloadDirPath = StorageUtils.getDownloadDir(SelectUpdateAppActivity.this);
        // Without a storage path, only a toast is shown: the buttons stay unbound and no download
        // starts.
        if (TextFormatUtils.isEmptyValue(downloadDirPath)) {
            ToastManager.getInstance().show(R.string.cmy_str_no_storage);
        } else {
            downloadDir = new File(downloadDirPath);
            // The file name is title followed by versionCode and ".apk"; a missing version extra
            // gives the text "null" in the name.
            apkFile = new File(downloadDir.getPath(), title + versionCode + ".apk");

            cancelButton = (Button) findViewById(R.id.cmy_dialog_cancelbtn);
            confirmButton = (Button) findViewById(R.id.cmy_dialog_confirmbtn);
            numberText = (TextView) findViewById(R.id.text_number);
            progressBar = (ProgressBar) findViewById(R.id.pb);

            cancelButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            new UpdateDownloadThread(SelectUpdateAppActivity.this).start();
        }
    }

    final void notifyState(int state) {
        Message msg = new Message();
        msg.what = state;
        handler.sendMessage(msg);
    }

    /*
     * 禁用点击边框销毁Activity
     * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch without finishing, so a touch outside the dialog does not close it.
        return true;
    }

    /**
     * install download apk.
     */
    public final void installApk() {
        Intent installIntent = new Intent();
        installIntent.setAction(Intent.ACTION_VIEW);
        // Opens the downloaded file with the package-archive MIME type so the system installer
        // handles it.
        installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(installIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 取消下载，并删除文件
        case R.id.cmy_dialog_cancelbtn:
            cancelDownload();
            break;
        // 确认直接安装
        case R.id.cmy_dialog_confirmbtn:
            installApk();
            break;
        default:
            break;
        }
    }

    private void cancelDownload() {
        // Deletes every entry in the directory, not only apkFile. File.delete fails on non-empty
        // subdirectories, so those remain.
        if (downloadDir != null) {
            File dFile = new File(downloadDir.getPath());
            File[] files = dFile.listFiles();
            if (null != files && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
        finish();
        // 完全退出应用
        AppManager.getInstance().exitApp(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves the same as the cancel button and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelDownload();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
