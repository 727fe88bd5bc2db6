/*
 * Loads the profile once on open, lets each field be changed here, in a dialog or in a sub-screen,
 * and sends everything in one editUserInfo call on save. The text views themselves hold the
 * nickname, user name, gender and addresses, while the area codes and the uploaded avatar id sit
 * in fields; the save reads both. Gender travels as a code and is shown as a localized label,
 * converted both ways with getMaleLabel and getFemaleLabel. Responses are told apart by
 * requestType: 90 for the load, 91 for the save.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.view.AddressDialog;
import com.evravex.wireless.view.GenderDialog;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

/**
 * 个人资料: the user's avatar, nickname, user name, gender and home and work areas, read with
 * getUserInfo and saved together with editUserInfo. Names are typed in CMYEditActivity, the
 * gender and areas are picked in GenderDialog and AddressDialog, and a new avatar is taken or
 * picked, cropped and uploaded (myAvatarUpload) before it is saved as the avatar.
 */
public class CMYUserInfoActivity extends CMYUpPhotoActivity {

	private ImageView avatarImage;
	private TextView nicknameText;
	private TextView usernameText;
	TextView genderText;
	TextView homeAddressText;
	TextView workAddressText;
	/** The address button whose dialog is open; re-enabled when the dialog closes. */
	Button pickAddressButton;
	Button confirmButton;

	/**
	 * Area codes first set by getUserInfo and sent back with the save.
	 */
	String homeAreaCode = "";
	String workAreaCode = "";
	/** File id of a newly uploaded avatar, sent with the next save. */
	String avatarId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_user_info);
		initTopBar();
		titleView.setText(R.string.cmy_str_userinfo_title);

		avatarImage = (ImageView) findViewById(R.id.userinfo_avatar);
		nicknameText = (TextView) findViewById(R.id.userinfo_nickname);
		usernameText = (TextView) findViewById(R.id.userinfo_username);
		genderText = (TextView) findViewById(R.id.userinfo_gender);
		homeAddressText = (TextView) findViewById(R.id.userinfo_home_address);
		workAddressText = (TextView) findViewById(R.id.userinfo_work_address);
		confirmButton = (Button) findViewById(R.id.userinfo_save);

		findViewById(R.id.userinfo_avatar_layout).setOnClickListener(this);
		findViewById(R.id.userinfo_nickname_layout).setOnClickListener(this);
		findViewById(R.id.userinfo_username_layout).setOnClickListener(this);
		findViewById(R.id.userinfo_gender_layout).setOnClickListener(this);
		homeAddressText.setOnClickListener(this);
		workAddressText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		requestType = 90;
		showProgress();
		ApiClient.requestApi("getUserInfo", createRequestParams(), requestCallback);
	}

	/**
	 * Also used to turn the shown gender back into a code, so this label must match the one
	 * onResponse sets.
	 */
	final String getMaleLabel() {
		return getResString(R.string.cmy_str_male);
	}

	final String getFemaleLabel() {
		return getResString(R.string.cmy_str_female);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.userinfo_avatar_layout:
			uploading = true;
			showPhotoDialog();
			break;
		case R.id.userinfo_nickname_layout:
			intent.putExtra("intent_key_userinfo_edit", nicknameText.getText().toString());
			// Request codes 101 and 102 tell onActivityResult which text to fill; the current text
			// is passed in for editing.
			startActivityForResultWith(CMYEditActivity.class, intent, 101, true);
			break;
		case R.id.userinfo_username_layout:
			intent.putExtra("intent_key_userinfo_edit_name", usernameText.getText().toString());
			startActivityForResultWith(CMYEditActivity.class, intent, 102, true);
			break;
		case R.id.userinfo_gender_layout:
			LinearLayout genderView = (LinearLayout) View.inflate(this, R.layout.userinfo_sex, null);
			GenderDialog.showGenderDialog(this, new GenderPickerListener(this), genderView, genderText.getText().toString());
			break;
		case R.id.userinfo_home_address:
		case R.id.userinfo_work_address:
			// Address type 0 is home, 1 is work, as UserAddressPickerListener reads it back.
			pickAddressButton = (Button) v;
			// Both the tapped address button and save are disabled while the dialog is open, so
			// save cannot be pressed while an area is being picked.
			pickAddressButton.setEnabled(false);
			confirmButton.setEnabled(false);
			new AddressDialog(this, new UserAddressPickerListener(this),
					v.getId() == R.id.userinfo_home_address ? 0 : 1).showDialog();
			break;
		case R.id.userinfo_save:
			requestType = 91;
			showProgress();
			RequestParams params = createRequestParams();
			params.put("nickname", nicknameText.getText().toString());
			params.put("username", usernameText.getText().toString());
			// The male label gives "1", the female label gives "2", and anything else, an empty
			// label included, gives "0".
			params.put("sex", genderText.getText().toString().equals(getMaleLabel()) ? "1"
					: genderText.getText().toString().equals(getFemaleLabel()) ? "2" : "0");
			params.put("home_area", homeAreaCode);
			params.put("home_address", homeAddressText.getText().toString());
			params.put("work_area", workAreaCode);
			params.put("work_address", workAddressText.getText().toString());
			// The avatar is sent only when an upload has produced a file id; otherwise no avatar
			// parameter is sent.
			if (!isBlank(avatarId))
				params.put("avatar", avatarId);
			ApiClient.requestApi("editUserInfo", params, requestCallback);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit or a missing result leaves the text as it was.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 101:
				nicknameText.setText(data.getStringExtra("intent_key_userinfo_edit"));
				break;
			case 102:
				usernameText.setText(data.getStringExtra("intent_key_userinfo_edit_name"));
				break;
			default:
				break;
			}
		}
	}

	/** The uploaded file's id; runs on the upload thread. */
	@Override
	public final void onPhotoReady(String fileId) {
		avatarId = fileId;
	}

	/** The cropped photo has been sent; it is shown until the screen is saved. */
	@Override
	public final void onUploadSucceeded(String photoPath) {
		// The local cropped file is shown only if onPhotoReady has already given a file id.
		if (!isBlank(avatarId))
			avatarImage.setImageBitmap(BitmapFactory.decodeFile(photoPath));
	}

	@Override
	public final void onResponse(JsonObject json) {
		switch (requestType) {
		case 90:
			JsonObject data = json.getJsonObject("data");
			nicknameText.setText(data.optString("nickname"));
			usernameText.setText(data.optString("username"));
			String sex = data.optString("sex");
			// Any sex other than "1" or "2" shows an empty label, which the save sends as "0".
			genderText.setText(sex.equals("1") ? getMaleLabel() : sex.equals("2") ? getFemaleLabel() : "");
			homeAreaCode = data.optString("home_area");
			homeAddressText.setText(data.optString("home_address"));
			workAreaCode = data.optString("work_area");
			workAddressText.setText(data.optString("work_address"));
			// A blank avatar leaves the layout's default image in place.
			if (!isBlank(data.optString("avatar")))
				imageLoader.displayImage(data.optString("avatar"), avatarImage, displayOptions);
			break;
		case 91:
			// A non-blank user name is also stored in preferences as user_name before the screen
			// closes.
			if (!isBlank(usernameText.getText().toString()))
				CMYApplication.getInstance().getPrefStore().put("user_name", usernameText.getText().toString());
			ToastManager.getInstance().show(R.string.cmy_str_userinfo_saved);
			finish();
			break;
		default:
			break;
		}
	}
}
