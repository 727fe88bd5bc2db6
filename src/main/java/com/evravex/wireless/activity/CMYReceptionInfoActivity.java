/*
 * Shows one reception case: its accepted state, the reply, the submission time and text, up to
 * three photos, and the contact details. A ReceptionDetail passed as a serialized extra is shown
 * at once. When that extra is absent or unreadable, the case is fetched from the server by its
 * code, and onResponse builds a ReceptionDetail from the returned data object. Both paths end in
 * showDetail, which also fills imgUrls for the three thumbnail click handlers that open the image
 * viewer.
 */
package com.evravex.wireless.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.ReceptionDetail;
import com.evravex.common.json.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的响应中心-》详情
 * 
 * @Class: CMYReceptionInfoActivity
 * 
 */
public class CMYReceptionInfoActivity extends CMYActivity implements
		View.OnClickListener {
	private ImageView backBtn = null;
	private TextView titleTv = null;
	// 是否响应
	private TextView typeTv = null;
	private TextView situationTv = null;
	private RelativeLayout phoneLayout = null;
	// 详情
	private TextView contentTv = null;
	private TextView launchTimeTv = null;
	private ImageView img1Iv = null;
	private ImageView img2Iv = null;
	private ImageView img3Iv = null;
	private TextView userNameTv = null;
	private TextView userPhoneTv = null;
	private String caseCode = "";
	private LinearLayout imgLayout = null;
	private ScrollView detailScrollView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receptioncenter_info_acceptance);
		// This case code is sent as case_code only when no detail object came with the intent.
		caseCode = (String) getIntent().getExtras().get(
				"intent_receptioncenter_object");
		imgLayout = (LinearLayout) findViewById(R.id.layout_img_show);
		backBtn = (ImageView) findViewById(R.id.top_action_back);
		titleTv = (TextView) findViewById(R.id.top_action_title);
		titleTv.setText(R.string.cmy_str_mine_receptioncenter_info);
		detailScrollView = (ScrollView) findViewById(R.id.mScrollView);
		typeTv = (TextView) findViewById(R.id.receptioncenter_item_type);
		situationTv = (TextView) findViewById(R.id.reception_situation_content);
		phoneLayout = (RelativeLayout) findViewById(R.id.layout_phone);
		launchTimeTv = (TextView) findViewById(R.id.reception_launch_time);
		contentTv = (TextView) findViewById(R.id.reception_launch_content);
		img1Iv = (ImageView) findViewById(R.id.reception_launch_img1);
		img2Iv = (ImageView) findViewById(R.id.reception_launch_img2);
		img3Iv = (ImageView) findViewById(R.id.reception_launch_img3);
		userNameTv = (TextView) findViewById(R.id.reception_launch_user);
		userPhoneTv = (TextView) findViewById(R.id.reception_launch_userphone);
		ReceptionDetail detail = null;
		// Any failure reading the extra is swallowed and leaves detail null, which falls back to
		// the server request below.
		try {
			detail = (ReceptionDetail) getIntent().getSerializableExtra(
					"intent_lanuch_object");
		} catch (Exception e) {

		}
		if (detail != null) {
			showDetail(detail);
		} else {
			showProgress();
			// 未传入详情时向服务器请求
			RequestParams params = createRequestParams();
			params.put("case_code", caseCode);
			ApiClient
					.requestApi("CaseDetail", params, requestCallback);
		}
		backBtn.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		img1Iv.setOnClickListener(this);
		img2Iv.setOnClickListener(this);
		img3Iv.setOnClickListener(this);
	}

	private void showDetail(ReceptionDetail detail) {
		detailScrollView.smoothScrollTo(0, 0);
		// 判断是否响应
		if (detail.getStatus().equals("1")) {
			typeTv.setText(R.string.cmy_str_mine_receptioncenter_already);
			typeTv.setBackgroundResource(R.drawable.img_blue_re);
		} else {
			typeTv.setBackgroundResource(R.drawable.img_yellow_re);
			typeTv.setText(R.string.cmy_str_mine_receptioncenter_not);
		}
		// 响应结果
		if (!detail.getReplyContent().equals("null")
				&& !TextUtils.isEmpty(detail.getReplyContent())) {
			situationTv.setText(detail.getReplyContent());
			situationTv.setTextColor(getResources().getColor(
					R.color.cmy_font_dark));
		} else {
			situationTv
					.setText(getResString(R.string.cmy_str_error_notjieguo));
			situationTv.setTextColor(getResources().getColor(
					R.color.cmy_font_tip));
		}
		// 时间
		launchTimeTv.setText(getResString(R.string.cmy_str_repair_re_date)
				+ detail.getInstime());
		// 内容
		if (!detail.getContent().equals("null")
				&& !TextUtils.isEmpty(detail.getContent())) {
			contentTv.setText(detail.getContent());
		} else {
			contentTv.setText(getResString(R.string.cmy_str_zanwu));
		}
		List imgList = detail.getImgList();
		// 图片
		if (imgList.size() > 0) {
			try {
				ImageLoader.getInstance().displayImage((String) imgList.get(0),
						img1Iv, displayOptions, null);
				imgLayout.setVisibility(View.VISIBLE);
			} catch (Exception e) {

			}
		}
		if (imgList.size() > 1) {
			try {
				ImageLoader.getInstance().displayImage((String) imgList.get(1),
						img2Iv, displayOptions, null);
			} catch (Exception e) {

			}
		}
		if (imgList.size() > 2) {
			try {
				ImageLoader.getInstance().displayImage((String) imgList.get(2),
						img3Iv, displayOptions, null);
			} catch (Exception e) {

			}
		}
		// All image URLs are copied, not just three, so the viewer receives every image; the
		// thumbnail clicks open it at index 0, 1 or 2.
		imgUrls = new String[imgList.size()];
		for (int i = 0; i < imgList.size(); i++) {
			imgUrls[i] = (String) imgList.get(i);
		}
		// 联系人与电话
		userNameTv.setText(CMYApplication.getInstance().getPrefStore()
				.get("user_name", "").toString());
		userPhoneTv.setText(CMYApplication.getInstance().getPrefStore()
				.get("user_phone", "").toString());
	}

	/**
	 * Stays null until showDetail runs.
	 */
	String[] imgUrls = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_action_back:
			finish();
			break;
		case R.id.layout_phone:
			callService();
			break;
		case R.id.reception_launch_img1:
			openImageViewer(0, imgUrls);
			break;
		case R.id.reception_launch_img2:
			openImageViewer(1, imgUrls);
			break;
		case R.id.reception_launch_img3:
			openImageViewer(2, imgUrls);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResponse(JsonObject resultObject) {
		try {
			// Expects the case under the data key. If the key is missing or building the
			// ReceptionDetail fails, the app error toast is shown and the screen stays unfilled.
			JSONObject json = resultObject.getJSONObject("data");
			ReceptionDetail detail = new ReceptionDetail(json);
			showDetail(detail);
		} catch (Exception e) {
			showToast(getResString(R.string.cmy_str_error_appfack));
			e.printStackTrace();
		}
	}
}
