/*
 * Runs the settings menu, using the update fields shared with CMYUpdateActivity: updateStatus,
 * updateDialog, updateType and checkState. updateStatus records which action the open dialog
 * belongs to, 1 for logout and 2 for a version update. onDialogConfirm and onDialogCancel branch
 * on that value. The other rows simply open their own screens.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.application.AppManager;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.pop.CMYDialog;

public class CMYSettingActivity extends CMYUpdateActivity implements
        View.OnClickListener {

    private ImageView backButton = null;
    private TextView topTitleView = null;
    private RelativeLayout updatePwdLayout = null;
    private RelativeLayout aboutLayout = null;
    private RelativeLayout updateVersionLayout = null;
    private RelativeLayout environmentLayout = null;
    private Button logoutButton = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmy_activity_setting);

        this.initViews();
        // The logout button is hidden when no user is logged in.
        if (!isLoggedIn()) {
            logoutButton.setVisibility(View.GONE);
        }
        updatePwdLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        updateVersionLayout.setOnClickListener(this);
        environmentLayout.setOnClickListener(this);

        // The environment row has a click listener but is hidden, so its branch cannot be reached
        // while it stays gone.
        environmentLayout.setVisibility(View.GONE);
        findViewById(R.id.setting_push).setOnClickListener(this);
    }


    @Override
    protected final void initViews() {
        backButton = (ImageView) this.findViewById(R.id.top_action_back);
        topTitleView = (TextView) this.findViewById(R.id.top_action_title);
        topTitleView.setText(R.string.cmy_str_setting);
        updatePwdLayout = (RelativeLayout) findViewById(R.id.cmy_activity_setting_updatepwd);
        aboutLayout = (RelativeLayout) findViewById(R.id.cmy_activity_setting_about);
        logoutButton = (Button) findViewById(R.id.cmy_fragment_mine_button);
        environmentLayout = (RelativeLayout) this.findViewById(R.id.setting_environment);
        updateVersionLayout = (RelativeLayout) findViewById(R.id.cmy_activity_setting_updateversion);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.cmy_activity_setting_updatepwd:
                this.startActivityOf(CMYUpdatePasswdActivity.class);
                break;
            case R.id.cmy_activity_setting_about:
                this.startActivityOf(CMYAboutUsActivity.class);
                break;
            case R.id.cmy_fragment_mine_button:
                // updateStatus is set to 1 before the confirm dialog is shown, so that confirming
                // takes the logout branch.
                this.updateStatus = 1;
                this.updateDialog = new CMYDialog(this, R.string.cmy_str_edit_user);
                updateDialog.show();
                updateDialog.setOnActionListener(this);
                break;
            case R.id.top_action_back:
                finish();
                break;
            case R.id.cmy_activity_setting_updateversion:
                // updateStatus is set to 2 and checkState to 1 before checkVersion runs. The
                // dialog for this case is not created in this class.
                this.updateStatus = 2;
                this.showProgress();
                this.checkState = 1;
                this.checkVersion();
                break;
            case R.id.setting_environment:
                this.startActivityOf(CMYEnvironmentActivity.class);
                break;
            case R.id.setting_push:
            	this.startActivityOf(CMYPushSettingActivity.class);
            	break;
        }
    }

    @Override
    public final void onDialogConfirm() {
        if (this.updateDialog != null) {
            this.updateDialog.dismiss();
        }
        if (this.updateStatus == 1) {
            // Logout clears the whole preference store, including the token and user fields saved
            // at login. It then opens the login screen with key_from set to "mine" and closes
            // settings.
            CMYApplication.getInstance().getPrefStore().clear();
            Intent intent = new Intent();
            intent.putExtra("key_from", "mine");
            this
                    .startActivityWithIntent(CMYLoginActivity.class, intent);
            finish();
        } else if (this.updateStatus == 2) {
            this.startUpdate();
        }
    }

    @Override
    public final void onDialogCancel() {
        if (this.updateDialog != null) {
            this.updateDialog.dismiss();
        }
        // Cancelling works only for the update case: with updateType 1 the app exits through
        // AppManager.exitApp(0), and otherwise deleteApk runs. Cancelling logout only dismisses
        // the dialog.
        if (updateStatus == 2) {
            if (updateType == 1) {
                AppManager.getInstance();
                AppManager.exitApp(0);
            } else {
                this.deleteApk();
            }

        }
    }

}
