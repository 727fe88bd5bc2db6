/*
 * Shows the details of one package the user has bought, read from the VipPurchaseRecord passed in
 * the "DiscountPackageMineInfo" extra. onCreate fills the image, title, remaining count, end date
 * and usage-cycle text, then sets up the action button and message from the record's can-bespoke
 * flag and type. Tapping the button either opens the merchant chooser with the purchase id or, for
 * type "1" records that cannot be booked, requests orderDetail. onResponse passes that reply to
 * ApiResponseHandler.showOrderDetail. Both phone entries call callService.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.VipPurchaseRecord;
import com.evravex.wireless.helper.ApiResponseHandler;
import com.evravex.wireless.util.DateUtil;
import com.loopj.android.http.RequestParams;

/*
 *	  优惠套餐详细
 */
public class CMYDiscountPackageInfoActivity extends CMYActivity {

	private VipPurchaseRecord packageInfo = null;

	private ImageView backButton = null;
	private TextView titleText = null;
	private ImageView packageImage = null;
	private TextView packageTitleView = null;
	private TextView packageNumberView = null;
	private TextView packageDateView = null;
	private Button actionButton = null;
	private TextView messageView = null;
	private TextView textShowView = null;

	private RelativeLayout phoneLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_discountpackageinfo);
		// Precondition: the caller must supply this extra as a VipPurchaseRecord, because every
		// getter below reads from it without checking.
		packageInfo = (VipPurchaseRecord) getIntent().getSerializableExtra("DiscountPackageMineInfo");
		backButton = (ImageView) findViewById(R.id.top_action_back);
		titleText = (TextView) findViewById(R.id.top_action_title);
		titleText.setText(getResString(R.string.cmy_str_disp_info));

		packageImage = (ImageView) findViewById(R.id.discountpackage_info_img);
		packageTitleView = (TextView) findViewById(R.id.discountpackage_info_title);
		packageNumberView = (TextView) findViewById(R.id.discountpackage_info_number);
		packageDateView = (TextView) findViewById(R.id.discountpackage_info_date);
		packageDateView.setVisibility(View.VISIBLE);
		actionButton = (Button) findViewById(R.id.carwash_discount_btn);
		messageView = (TextView) findViewById(R.id.discountpackage_tv_msg);
		textShowView = (TextView) findViewById(R.id.discountpackage_textshow);
		phoneLayout = (RelativeLayout) findViewById(R.id.cmy_layout_phone);

		// Product type "1" gets the img_washcar drawable; every other value, including unknown
		// codes, gets img_dis_big.
		if (packageInfo.getProductType().equals("1")) {
			packageImage.setBackgroundResource(R.drawable.img_washcar);
		} else {
			packageImage.setBackgroundResource(R.drawable.img_dis_big);
		}

		packageTitleView.setText(packageInfo.getTitle());
		packageNumberView.setText(String.format(getResources().getString(R.string.cmy_str_disp_havanumber), packageInfo.getLastNum()));

		packageDateView.setText(getResString(R.string.cmy_str_mine_rc_end)
				+ DateUtil.formatDate(packageInfo.getEndTime()));
		// Cycle type codes 1 to 4 map to the day, week, month and year strings, and any other code
		// leaves the unit empty. For example, code "2" with cycle number 3 formats
		// cmy_str_hava_num with the week string and 3.
		String cycleType = "";
		if (packageInfo.getCycleType().equals("1")) {
			cycleType = getResString(R.string.cmy_str_one_days);
		} else if (packageInfo.getCycleType().equals("2")) {
			cycleType = getResString(R.string.cmy_str_one_weeks);
		} else if (packageInfo.getCycleType().equals("3")) {
			cycleType = getResString(R.string.cmy_str_one_months);
		} else if (packageInfo.getCycleType().equals("4")) {
			cycleType = getResString(R.string.cmy_str_one_years);
		}
		String text = String.format(getResources().getString(R.string.cmy_str_hava_num), cycleType, packageInfo.getCycleNum());
		textShowView.setText(text);
		// A bookable record shows the message with the formatted end date and keeps the button as
		// laid out. Otherwise type "1" gives the button the identifying-code text in orange, and
		// any other type shows the server's can-bespoke message with the wash-style button.
		if (packageInfo.getCanBespoke().equals("1")) {
			messageView.setText(String.format(getResources().getString(R.string.cmy_str_disp_message), DateUtil.formatDate(packageInfo.getEndTime())));
		} else {
			if (packageInfo.getType().equals("1")) {

				actionButton.setText(R.string.cmy_str_disp_identifyingcode);
				actionButton.setTextColor(getResources().getColor(R.color.cmy_font_orange));
				actionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_btn_bg));

			} else {
				messageView.setText(packageInfo.getCanBespokeMsg());
				actionButton.setText(R.string.cmy_str_disp_wash);
				actionButton.setTextColor(getResources().getColor(R.color.cmy_font_tip));
				actionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_btn_while));
			}
		}

		backButton.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		this.findViewById(R.id.cmy_activity_feedback_phone_btn).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The base click handling runs first, for every view, before the switch below.
		super.onClick(v);
		
		Intent i = null;
		
		RequestParams params;
		switch (v.getId()) {

		case R.id.top_action_back: // 返回按钮
			this.finish();
			break;
		case R.id.carwash_discount_btn:// 预约洗车

			 // This follows the same branches as onCreate. A bookable record goes to merchant
			 // selection with its vip_buy_id, a non-bookable type "1" record fetches its order
			 // detail, and any other non-bookable record does nothing on tap.
			 if (packageInfo.getCanBespoke().equals("1")) {
				i = new Intent();
				i.putExtra("vip_buy_id", packageInfo.getVipBuyId());
				startActivityWithIntent(CMYChooseVIPMerchantActivity.class, i);
			} else {
				if (packageInfo.getType().equals("1")) {
					// Without an order id, no request is sent and a toast explains why.
					if (TextUtils.isEmpty(packageInfo.getOrderId())) {
						showToast(getResString(R.string.cmy_str_orderid_no));
					} else {
						// 获取验证码
						showProgress();
						// The reply reaches onResponse through the inherited requestCallback.
						params = createRequestParams();
						params.put("order_id", packageInfo.getOrderId());
						ApiClient.requestApi("orderDetail", params,
								requestCallback);
					}
				}
			}
			break;
		case R.id.cmy_layout_phone:// 拨打电话客服

			callService();
			break;

		case R.id.cmy_activity_feedback_phone_btn:// 更多电话

			callService();
			break;

		}

	}

	@Override
	public final void onResponse(JsonObject jsonObj) {
    	// orderDetail is the only request this screen sends, so every reply is its reply and is
    	// passed whole to the shared handler.
    	ApiResponseHandler.showOrderDetail(jsonObj,this);
	}
}
