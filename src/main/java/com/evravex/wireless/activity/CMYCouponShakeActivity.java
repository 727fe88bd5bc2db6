package com.evravex.wireless.activity;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.sensoreventlistenertest.ShakeSensor;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.ShakeRecord;
import com.evravex.wireless.pop.CMYDialog;
import com.evravex.wireless.pop.PopupActionListener;
import com.evravex.wireless.util.NetworkUtils;
import com.evravex.wireless.util.TextFormatUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CMYCouponShakeActivity extends CMYActivity implements
		PopupActionListener {
	Vibrator vibrator;
	private RelativeLayout upImage;
	private RelativeLayout downImage;

	// 摇一摇的传感器
	ShakeSensor shakeSensor = null;

	private ViewFlipper flipper;
	private TextView labelText = null;
	/**
	 * 中奖弹出层
	 */
	CMYDialog prizeDialog = null;
	private TextView numberText = null;
	/**
	 * 0不中奖1中奖
	 */
	String type = "";
	String shakeCount = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_coupon_shake);
		initTopBar();

		titleView.setText(getResString(R.string.cmy_str_coupon));
		showProgress();
		requestType = 78;
		RequestParams requestParams = createRequestParams();
		ApiClient.requestApi("latestShakeList", requestParams,
				requestCallback);
		vibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);
		upImage = (RelativeLayout) findViewById(R.id.shakeImgUp);
		downImage = (RelativeLayout) findViewById(R.id.shakeImgDown);
		numberText = (TextView) findViewById(R.id.shake_text_number);
		labelText = (TextView) findViewById(R.id.text_label);
		labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.text_size_superlitter));
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		shakeSensor = new ShakeSensor(this);
		shakeSensor.setOnShakeListener(new CouponShakeListener(this));
	}

	@Override
	public final void onResponse(JsonObject response) {
		switch (requestType) {
		case 79:
			try {
				JsonObject dataJson = response.getJsonObject("data");
				type = dataJson.getString("type");
				String tips = dataJson.getString("tips");
				shakeCount = dataJson.getString("shake_count_today");
				JSONObject cateInfo = dataJson.getJSONObject("cate_info");
				StringBuffer content = new StringBuffer(
						cateInfo.getString("cate_name"));
				// 插入回车符
				for (int i = 0; i < content.length(); i++) {
					if (i % 2 != 0) {
						content.insert(i, "\n");
					}
				}
				showShakeCount(shakeCount);
				if (type.equals("1")) {
					prizeDialog = new CMYDialog(context, "￥\u0009"
							+ cateInfo.getString("cate_price") + "元", tips,
							content.toString());
				} else {
					prizeDialog = new CMYDialog(context, tips);
				}
				prizeDialog.show();
				prizeDialog.setOnActionListener(this);
			} catch (Exception e) {
				showToast(getResString(R.string.cmy_str_fackerror));
			}
			break;
		case 78:
			JsonObject jsonObject = response.getJsonObject("data");
			shakeCount = jsonObject.getString("shake_count_today");
			List<ShakeRecord> recordList = new ArrayList<ShakeRecord>();
			JsonArray array = jsonObject.getJsonArray("shake_list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = (JSONObject) array.get(i);
				ShakeRecord record = new ShakeRecord(json);
				recordList.add(record);
			}
			String phone = "";
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < recordList.size(); i++) {
				ShakeRecord record = recordList.get(i);
				phone = record.getPhone();
				if (NetworkUtils.isValidPhone(phone)) {
					phone = phone.substring(0, 3) + "****"
							+ phone.substring(7, 11);
				}
				if (record.getOwnerName().equals("null")
						|| record.getOwnerName().equals("")) {
					list.add("用户" + phone + "摇到了" + record.getPrize() + "元"
							+ record.getDesc());
				} else {
					list.add(record.getOwnerName() + "车主" + phone + "摇到了"
							+ record.getPrize() + "元" + record.getDesc());
				}
			}
			showShakeList(list);
			break;
		default:
			break;
		}
	}

	private void showShakeCount(String shakeCount) {
		numberText.setText("今天还可以摇" + shakeCount + "次");
		String content = numberText.getText().toString();
		Map<Integer, Integer> charIndexs = new HashMap<Integer, Integer>();
		int start = content.indexOf("摇");
		int end = content.indexOf("次");
		if (start != -1) {
			start = start + 1;
			charIndexs.put(start, end);
		}
		List<Integer> colors = new ArrayList<Integer>();
		colors.add(getResources().getColor(R.color.cmy_prize));
		SpannableStringBuilder styledText = TextFormatUtils.applyColorSpans(
				content, colors, charIndexs);
		numberText.setText(styledText);
	}

	private void showShakeList(List<String> list) {
		showShakeCount(shakeCount);
		for (int i = 0; i < list.size(); i++) {
			TextView textView = new TextView(context);
			textView.setMaxLines(1);
			textView.setText(list.get(i));
			textView.setTextColor(getResources().getColor(R.color.cmy_prize));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flipper.getLayoutParams();
			params.setMargins(0, 10, 10, 10);
			textView.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
			textView.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
			textView.setLayoutParams(params);
			textView.setGravity(Gravity.CENTER_VERTICAL);

			flipper.addView(textView);
		}
		if (list.size() > 1) {
			flipper.startFlipping();
			flipper.setInAnimation(AnimationUtils.loadAnimation(context,
					R.anim.tvpush_up_in)); // 动画效果
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context,
					R.anim.tvpush_up_out));
		}
	}

	public final void startShakeAnimation() {
		AnimationSet animationSetUp = new AnimationSet(true);
		TranslateAnimation translateAnimationUp = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				-0.5f);
		translateAnimationUp.setDuration(700);

		TranslateAnimation translateAnimationUp2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
		translateAnimationUp2.setDuration(700);
		translateAnimationUp2.setStartOffset(700);
		animationSetUp.addAnimation(translateAnimationUp);
		animationSetUp.addAnimation(translateAnimationUp2);
		upImage.startAnimation(animationSetUp);

		AnimationSet animationSetDown = new AnimationSet(true);
		TranslateAnimation translateAnimationDown = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.5f);
		translateAnimationDown.setDuration(700);

		TranslateAnimation translateAnimationDown2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				-0.5f);
		translateAnimationDown2.setDuration(700);
		translateAnimationDown2.setStartOffset(700);
		animationSetDown.addAnimation(translateAnimationDown);
		animationSetDown.addAnimation(translateAnimationDown2);
		downImage.startAnimation(animationSetDown);
	}

	/**
	 * 震动
	 */
	public final void vibrate() {
		vibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shakeSensor != null) {
			shakeSensor.stop();
		}
	}

	@Override
	public final void onDialogConfirm() {
		if (prizeDialog != null) {
			prizeDialog.close();
		}
		if (type.equals("0")) {
		}
	}

	@Override
	public final void onDialogCancel() {
		if (prizeDialog != null) {
			prizeDialog.close();
		}
	}
}
