/*
 * Shows the details of one discount package taken from either of two serializable intent extras: a
 * Discount that is on offer, or a VipPurchaseRecord the member already holds. When both are
 * present, the Discount is the one shown. onCreate reads both extras, binds the views, fills text,
 * images and button visibility from whichever object is non-null, and then registers the click
 * listeners. The buy button passes that same object, under the key it arrived with, to
 * CMYDiscountPayActivity. The VIP button opens CMYChargeActivity, back finishes the screen, and
 * onResponse does nothing here.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.model.Discount;
import com.evravex.wireless.model.VipPurchaseRecord;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.util.TextFormatUtils;

/**
 * 购买折扣包
 */
public class CMYDiscountInfoForBuyActivity extends CMYActivity {

	private ImageView backButton = null;
	private TextView titleText = null;
	private ImageView picture = null;
	private TextView nameText = null;
	private TextView numberText = null;
	private TextView dateText = null;
	private TextView descriptionText = null;
	private TextView moneyText = null;
	private Button buyButton = null;
	private TextView notBuyText = null;
	private Button vipButton = null;
	/**
	 * At most one of these two drives the screen, and packageInfo wins when both are set. If both
	 * are null, the views keep their layout defaults and the buy button starts the pay screen with
	 * an empty intent.
	 */
	private Discount packageInfo = null;
	private VipPurchaseRecord mineInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_discountpackageinfo_buy);
		// Each extra is read in its own try block, so a failed cast on one leaves that field null
		// without stopping the other from being read.
		try {
			packageInfo = (Discount) getIntent().getSerializableExtra(
					"DiscountPackageInfo");
		} catch (Exception e) {
		}
		try {
			mineInfo = (VipPurchaseRecord) getIntent().getSerializableExtra(
					"DiscountPackageMineInfo");
		} catch (Exception e) {
		}
		backButton = (ImageView) findViewById(R.id.top_action_back);
		titleText = (TextView) findViewById(R.id.top_action_title);
		titleText.setText(R.string.cmy_str_disp_info);
		picture = (ImageView) findViewById(R.id.discountpackage_info_img);
		nameText = (TextView) findViewById(R.id.discountpackage_info_title);
		numberText = (TextView) findViewById(R.id.discountpackage_info_number);
		dateText = (TextView) findViewById(R.id.discountpackage_info_date);
		descriptionText = (TextView) findViewById(R.id.discountpackage_info_tv);
		moneyText = (TextView) findViewById(R.id.discountpackage_info_money);
		buyButton = (Button) findViewById(R.id.discountpackage_info_buybtn);
		notBuyText = (TextView) findViewById(R.id.discountpackage_info_notbuytv);
		vipButton = (Button) findViewById(R.id.discountpackage_info_isvipbtn);

		if (packageInfo != null) {
			// A canBuy of "1" shows only the buy button. Any other value hides it, shows the
			// server's canBuyMsg text, and lets the error-code check below decide the VIP button's
			// final visibility.
			if (packageInfo.getCanBuy().equals("1")) {
				buyButton.setVisibility(View.VISIBLE);
				notBuyText.setVisibility(View.GONE);
				vipButton.setVisibility(View.GONE);
			} else {
				vipButton.setVisibility(View.VISIBLE);
				buyButton.setVisibility(View.GONE);
				notBuyText.setText(packageInfo.getCanBuyMsg());
				notBuyText.setVisibility(View.VISIBLE);
				// Only error code -160 keeps the VIP button visible; every other code hides it
				// again.
				if (packageInfo.getErrCode() == -160) {
					vipButton.setVisibility(View.VISIBLE);
				} else {
					vipButton.setVisibility(View.GONE);
				}
			}
			// 洗车卡
			if (packageInfo.getProductType().equals("1")) {
				// Product type "1" gets the wash-car image, and every other type gets the large
				// discount image.
				picture.setBackgroundResource(R.drawable.img_washcar);
			} else {
				picture.setBackgroundResource(R.drawable.img_dis_big);
			}
			nameText.setText(packageInfo.getTitle());
			// Here the price goes through TextFormatUtils.formatYuan, while the purchased-record
			// branch below builds its text by prefixing "￥" to the buy price.
			moneyText.setText(TextFormatUtils
					.formatYuan(packageInfo.getPrice()));
			// The literal string "null" is treated the same as an empty remark and shows the
			// no-data text.
			if (TextUtils.isEmpty(packageInfo.getRemark())
					|| packageInfo.getRemark().equals("null")) {
				descriptionText
						.setText(getResString(R.string.cmy_str_no_data));
			} else {
				descriptionText.setText(packageInfo.getRemark());
			}
			String cycleUnit = "";
			// Cycle types "1" to "4" map to day, week, month and year. Any other value leaves
			// cycleUnit empty in the count text.
			if (packageInfo.getCycleType().equals("1")) {
				cycleUnit = getResString(R.string.cmy_str_one_days);
			} else if (packageInfo.getCycleType().equals("2")) {
				cycleUnit = getResString(R.string.cmy_str_one_weeks);
			} else if (packageInfo.getCycleType().equals("3")) {
				cycleUnit = getResString(R.string.cmy_str_one_months);
			} else if (packageInfo.getCycleType().equals("4")) {
				cycleUnit = getResString(R.string.cmy_str_one_years);
			}
			// The service-days text set here stays only when the service type is "1". Any other
			// service type replaces it with the cycle text: for example, cycle type "2" and cycle
			// number 3 format cmy_str_mine_rc_num with the week unit and 3.
			numberText.setText(String.format(
					getResources().getString(R.string.cmy_str_mine_rc_date),
					packageInfo.getServiceDays()));
			// 有效期
			if (packageInfo.getServiceType().equals("1")) {
				// Only service type "1" writes dateText. Other types leave dateText as the layout
				// set it.
				dateText.setText(getResString(R.string.cmy_str_mine_rc_unlimited));
			} else {
				packageInfo.getServiceType().equals("2");
				// 次数
				numberText.setText(String.format(
						getResources().getString(
								R.string.cmy_str_mine_rc_num), cycleUnit,
						packageInfo.getCycleNum()));
			}
		} else if (mineInfo != null) {
			// A purchased record always shows the buy button and hides the not-buy text. This
			// branch leaves the VIP button's visibility as the layout set it.
			buyButton.setVisibility(View.VISIBLE);
			notBuyText.setVisibility(View.GONE);
			if (mineInfo.getProductType().equals("1")) {
				picture.setBackgroundResource(R.drawable.img_washcar);
			} else {
				picture.setBackgroundResource(R.drawable.img_dis_big);
			}
			nameText.setText(mineInfo.getTitle());
			moneyText.setText("￥" + mineInfo.getBuyPrice());
			if (TextUtils.isEmpty(mineInfo.getRemark())
					|| mineInfo.getRemark().equals("null")) {
				descriptionText
						.setText(getResString(R.string.cmy_str_no_data));
			} else {
				descriptionText.setText(mineInfo.getRemark());
			}
			String cycleUnit = "";
			if (mineInfo.getCycleType().equals("1")) {
				cycleUnit = getResString(R.string.cmy_str_one_days);
			} else if (mineInfo.getCycleType().equals("2")) {
				cycleUnit = getResString(R.string.cmy_str_one_weeks);
			} else if (mineInfo.getCycleType().equals("3")) {
				cycleUnit = getResString(R.string.cmy_str_one_months);
			} else if (mineInfo.getCycleType().equals("4")) {
				cycleUnit = getResString(R.string.cmy_str_one_years);
			}
			// The end-date text is shown unless the service type is something other than "1", in
			// which case the cycle-count text below overwrites it.
			numberText.setText(getResString(R.string.cmy_str_mine_rc_end)
					+ DateUtil.formatDate(mineInfo.getEndTime()));
			// 有效期
			if (mineInfo.getServiceType().equals("1")) {
				dateText.setText(getResString(R.string.cmy_str_mine_rc_unlimited));
			} else {
				mineInfo.getServiceType().equals("2");
				// 次数
				numberText.setText(String.format(
						getResources().getString(
								R.string.cmy_str_mine_rc_num), cycleUnit,
						mineInfo.getCycleNum()));
			}
		}
		backButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		vipButton.setOnClickListener(this);
	}

	@Override
	public final void onResponse(JsonObject responseData) {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_action_back:
			finish();
			break;
		// The pay screen gets whichever object this screen displayed, under the same extra key, so
		// it can tell an offer apart from a purchased record.
		case R.id.discountpackage_info_buybtn:
			Intent buyPackageIntent = new Intent();
			if (packageInfo != null) {
				buyPackageIntent.putExtra("DiscountPackageInfo", packageInfo);
			} else if (mineInfo != null) {
				buyPackageIntent.putExtra("DiscountPackageMineInfo", mineInfo);
			}

			startActivityWithIntent(CMYDiscountPayActivity.class,
					buyPackageIntent);
			break;
		case R.id.discountpackage_info_isvipbtn:
			// 会员
			startActivityOf(CMYChargeActivity.class);
			break;
		default:
			break;
		}
		// The base click handling runs after the switch, so it also runs after finish() or after
		// another activity has been started.
		super.onClick(v);
	}

}
