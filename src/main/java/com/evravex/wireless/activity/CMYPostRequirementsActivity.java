/*
 * Lets the user describe a requirement, attach up to three photos and post both to the server as a
 * new case. Photo results arrive through callbacks inherited from CMYUpPhotoActivity:
 * onUploadSucceeded, onPhotoReady and onPhotoUrlReady. Each appends to its own list: photos with
 * photoFlags, caseImgs and imgUrls. removePhoto and the image viewer rely on these lists sharing
 * indexes. The grid shows the photos list, with a trailing add tile flagged false while fewer than
 * three photos exist. Submitting sends the trimmed description and the comma-joined photo IDs
 * through sendCase, and onResponse then leaves for the reception center.
 */
package com.evravex.wireless.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.adapter.PhotoCallback;
import com.evravex.wireless.adapter.PhotoGridAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.util.BitmapUtils;
import com.evravex.wireless.view.ToastManager;
import com.evravex.common.json.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户需求响应中心-》发起响应-》发布需求响应
 * 
 * @Class: CMYPostRequirementsActivity
 * 
 */
public class CMYPostRequirementsActivity extends CMYUpPhotoActivity implements
		View.OnClickListener, PhotoCallback {
	private TextView userNameTv = null;
	private EditText descriptionEt = null;
	private LinearLayout postLayout = null;
	private GridView photoGrid = null;
	private Bitmap addBitmap = null;
	/**
	 * Upper limit on attached photos; the add tile is offered only while fewer than this many
	 * entries are in the grid.
	 */
	private int maxPhotos = 3;
	/**
	 * Server file IDs of uploaded photos, in delivery order; on submit they are joined with commas
	 * into case_imgs.
	 */
	private List caseImgs = null;
	private String content = "";
	private List imgUrls = null;
	/**
	 * Bitmaps backing the grid: real photos followed by at most one addBitmap tile. photoFlags
	 * holds true for each photo and false for the tile at the same index.
	 */
	private ArrayList photos = null;
	private PhotoGridAdapter photoAdapter = null;
	private List photoFlags = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_postrequirements);
		// initViews must run before these two lines, because it is what assigns postLayout and
		// descriptionEt. Reversing the order would call a listener setter on null.
		initViews();
		postLayout.setOnClickListener(this);
		descriptionEt.setOnKeyListener(keyListener);
	}

	@Override
	public void onResponse(JsonObject resultObject) {
		// Re-enables the submit action and calls clearPhotoCache, then opens the reception center
		// and finishes, so back does not return to the filled form.
		rightTextView.setEnabled(true);
		clearPhotoCache();
		startActivityOf(CMYReceptionCenterActivity.class);
		this.finish();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected final void initViews() {
		this.initTopBar();
		titleView.setText(R.string.cmy_str_response);
		caseImgs = new ArrayList();
		imgUrls = new ArrayList();
		photos = new ArrayList();
		addBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_add);
		// The grid starts with only the add tile, flagged false, so the first tap goes to
		// showPhotoDialog through onPhotoClick.
		photos.add(addBitmap);
		photoFlags = new ArrayList();
		photoFlags.add(false);
		photoGrid = (GridView) findViewById(R.id.gv_photo);
		photoAdapter = new PhotoGridAdapter(this, photos, photoFlags);
		photoGrid.setAdapter(photoAdapter);
		photoAdapter.setPhotoCallback(this); // 实现接口
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(R.string.cmy_str_res);
		postLayout = (LinearLayout) findViewById(R.id.layout_post);
		userNameTv = (TextView) findViewById(R.id.cmy_user_name);

		descriptionEt = (EditText) findViewById(R.id.cmy_activity_postreq_description);

		String userName = (String) CMYApplication.getInstance().getPrefStore()
				.get("user_name", "");
		userNameTv.setText(userName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_post:
			showPhotoDialog();
			break;
		case R.id.top_action_back:
			clearPhotoCache();
			finish();
			break;
		case R.id.top_action_go_tv:
			content = descriptionEt.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastManager.getInstance().show(
						R.string.cmy_str_error_miaoshu);
				return;
			} else {
				showProgress();
				String tempImgs = "";
				// Joins the IDs with a trailing comma, which the next line strips: ["a","b"] gives
				// "a,b," and then "a,b". With no photos, img stays the empty string.
				if (caseImgs.size() > 0) {
					for (int i = 0; i < caseImgs.size(); i++) {
						String imageId = (String) caseImgs.get(i);
						tempImgs = tempImgs + imageId + ",";
					}
				}
				String img = !TextUtils.isEmpty(tempImgs) ? tempImgs
						.substring(0, tempImgs.length() - 1) : tempImgs;
				RequestParams params = createRequestParams();
				params.put("selecttype", "1");
				params.put("case_imgs", img);
				params.put("content", content);
				ApiClient.requestApi("sendCase", params,
						requestCallback);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public final void onUploadSucceeded(final String photoPath) {
		super.onUploadSucceeded(photoPath);
		Bitmap bitmap = BitmapUtils.loadBitmap(photoPath);
		// The new photo is appended, then the add tile and the first false flag are removed. The
		// tile goes back at the end only while photos number at most maxPhotos - 1. Example: [add]
		// plus p1 gives [add,p1], then [p1], then [p1,add]. After a third photo, [p1,p2,add,p3]
		// becomes [p1,p2,p3] with no tile.
		photos.add(bitmap);
		photoFlags.add(true);
		photoAdapter.setData(photos, photoFlags);
		photos.remove(addBitmap);
		photoFlags.remove(false);
		if (photos.size() <= maxPhotos - 1) {
			photos.add(addBitmap);
			photoFlags.add(false);
		}
	}

	/**
	 * 删除上传的图片
	 */
	@Override
	public final void removePhoto(int location) {
		// location indexes all four lists alike, so caseImgs and imgUrls must hold one entry per
		// shown photo, in the same order. Example: removing index 1 from [p1,p2,p3] leaves
		// [p1,p3]. No false flag remains and the size 2 is at most 2, so the add tile is appended.
		photos.remove(location);
		photoFlags.remove(location);
		caseImgs.remove(location);
		imgUrls.remove(location);
		// noAddTile stays true only when no add tile (false flag) remains, so a removal never adds
		// a second tile.
		boolean noAddTile = true;
		for (int i = 0; i < photoFlags.size(); i++) {
			if (!(Boolean) photoFlags.get(i)) {
				noAddTile = false;
			}
		}
		if (photos.size() <= maxPhotos - 1 && noAddTile) {
			photos.add(addBitmap);
			photoFlags.add(false);
		}
		photoAdapter.setData(photos, photoFlags);
	}

	@Override
	public final void onPhotoClick(final boolean succeeded, final int position) {
		// succeeded marks a real photo, and the viewer opens at position over all uploaded URLs; a
		// tap on the add tile opens the photo dialog instead.
		if (succeeded) {
			String[] imgUrlArr = new String[imgUrls.size()];
			for (int i = 0; i < imgUrls.size(); i++) {
				imgUrlArr[i] = (String) imgUrls.get(i);
			}
			openImageViewer(position, imgUrlArr);
		} else {
			showPhotoDialog();
		}
	}

	@Override
	public final void onPhotoReady(final String fileId) {
		super.onPhotoReady(fileId);
		// Appended in delivery order; removePhoto and the submit join both assume this matches the
		// order of photos in the grid.
		caseImgs.add(fileId);
	}

	@Override
	public final void onPhotoUrlReady(final String photoUrl) {
		super.onPhotoUrlReady(photoUrl);
		imgUrls.add(photoUrl);
	}
}
