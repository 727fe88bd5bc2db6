/*
 * Switches the app between two server environments, stored under "net_url" in the application
 * preference store. "0" or an empty value selects the layout_true row, and any other value selects
 * the test row; onCreate reads the value and marks the matching row. Tapping the unmarked row
 * stores the new value, swaps the marks, opens the login screen and finishes this one. Tapping the
 * row that is already marked does nothing.
 */
package com.evravex.wireless.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;

/**
 * 环境切换
 */
public class CMYEnvironmentActivity extends CMYActivity {

    /**
     * Decoded once and shared by the image views of both rows.
     */
    private Bitmap selectedBitmap = null, unselectedBitmap = null;
    private RelativeLayout testLayout = null, trueLayout = null;
    private ImageView testImage = null, trueImage = null;
    /**
     * Mirrors the stored value, so a click can tell which row is current.
     */
    boolean isTrueEnv = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmy_activity_environment);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_selected);
        unselectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_noselected);
        initTopBar();
        titleView.setText("切换网络");
        testLayout = (RelativeLayout) findViewById(R.id.layout_test);
        trueLayout = (RelativeLayout) findViewById(R.id.layout_true);
        testImage = (ImageView) findViewById(R.id.img_test);
        trueImage = (ImageView) findViewById(R.id.img_true);
        String netUrl = (String) CMYApplication.getInstance().getPrefStore().get("net_url", "0");
        // Either "0" or an empty string selects the layout_true row; a value such as "1" selects
        // the test row.
        if (netUrl.equals("0") || TextUtils.isEmpty(netUrl)) {
            isTrueEnv = true;
            trueImage.setImageBitmap(selectedBitmap);
            testImage.setImageBitmap(unselectedBitmap);
        } else {
            isTrueEnv = false;
            trueImage.setImageBitmap(unselectedBitmap);
            testImage.setImageBitmap(selectedBitmap);
        }
        testLayout.setOnClickListener(this);
        trueLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the cases below act only on the two rows.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.layout_test:
            // Acts only when switching away from the other environment, so a repeat tap writes
            // nothing and stays on this screen.
            if (isTrueEnv) {
                testImage.setImageBitmap(null);
                trueImage.setImageBitmap(null);
                testImage.setImageBitmap(selectedBitmap);
                trueImage.setImageBitmap(unselectedBitmap);
                isTrueEnv = false;
                // The new value is stored before the login screen starts, and this screen then
                // finishes so back does not return to it.
                CMYApplication.getInstance().getPrefStore().put("net_url", "1");
                showToast("切换测试环境成功");
                startActivityOf(CMYLoginActivity.class);
                finish();
            }
            break;
        case R.id.layout_true:
            if (!isTrueEnv) {
                testImage.setImageBitmap(null);
                trueImage.setImageBitmap(null);
                testImage.setImageBitmap(unselectedBitmap);
                trueImage.setImageBitmap(selectedBitmap);
                isTrueEnv = true;
                CMYApplication.getInstance().getPrefStore().put("net_url", "0");
                showToast("切换正式环境成功");
                startActivityOf(CMYLoginActivity.class);
                finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public final void onResponse(JsonObject response) {
    }
}
