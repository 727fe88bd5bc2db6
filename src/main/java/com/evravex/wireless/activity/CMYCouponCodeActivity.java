/*
 * Shows one voucher: its QR image and verify code, a description, and either the bound supplier's
 * details or a prompt to choose a supplier. The screen needs a voucher_id extra and closes at once
 * without it. requestVoucher runs on create and on pull-to-refresh, and onResponse binds the first
 * voucher from the reply. The buttons place a call, open navigation, or launch merchant selection
 * for a result. The supplier details returned from selection update the labels, the phone and the
 * coordinates that navigation uses later.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.Voucher;
import com.evravex.wireless.service.Merchant;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.view.ToastManager;
import com.evravex.wireless.zxing.encoding.QrCodeEncoder;
import com.evravex.common.json.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CMYCouponCodeActivity extends CMYActivity {

	/**
	 * Request code shared by the choose and modify merchant launches, and matched again in
	 * onActivityResult.
	 */
	private final int INTENT_WASH_CAR = 100;
	private String voucherId = null;
	private ImageView qrImage = null;
	private TextView codeText = null;
	private TextView serviceCodeText = null;
	private Button washCarButton = null;
	private TextView showCodeText = null;
	private TextView lookShopText = null;
	private String goodsId = "";
	private String orderId = "";
	private LinearLayout selectSupplierLayout = null;
	private RelativeLayout supplierInfoLayout = null;
	private TextView modifyShopText = null;
	private TextView supplierNameText = null;
	private TextView supplierDateText = null;
	private TextView supplierAddText = null;
	private Button phoneButton = null;
	private Button lookLineButton = null;
	/**
	 * Stays null until the first successful reply. The navigation and view-shop click handlers
	 * read it.
	 */
	private Voucher voucherInfo = null;
	String phone = "";
	private RelativeLayout codeLayout = null;
	/**
	 * Both stay 0 until a merchant is picked. While they are not both positive, navigation falls
	 * back to the voucher's map string.
	 */
	Double supplierX = 0.0, supplierY = 0.0;
	private LinearLayout decisionLayout;
	private TextView descriptionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_coupon_code);

		// Without the id there is nothing to request, so the screen shows a toast, finishes, and
		// returns before any view is set up.
		if (getIntent().hasExtra("voucher_id")) {
			voucherId = getIntent().getExtras().getString("voucher_id");
		} else {
			ToastManager.getInstance().show(R.string.cmy_str_fackerror);
			finish();
			return;
		}

		initTopBar();
		titleView.setText(R.string.cmy_str_coupon);
		initScrollView();
		// The inner scroll view is taken from the pull-to-refresh view so that the inflated
		// content is placed inside the refreshable area.
		scrollView = (ScrollView) pullScrollView.getRefreshableView();
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_coupon_code, null);
		qrImage = (ImageView) layout.findViewById(R.id.orderinfo_zxing_img);
		codeText = (TextView) layout.findViewById(R.id.coupon_code);
		serviceCodeText = (TextView) layout.findViewById(R.id.order_service_code);
		serviceCodeText.setVisibility(View.GONE);
		washCarButton = (Button) layout.findViewById(R.id.couponinfo_washcar);
		showCodeText = (TextView) layout.findViewById(R.id.couponinfo_showcode);
		lookShopText = (TextView) layout.findViewById(R.id.coupon_looknetshop);
		decisionLayout = (LinearLayout) layout.findViewById(R.id.layout_deci);
		codeLayout = (RelativeLayout) layout.findViewById(R.id.code_layout);
		descriptionText = (TextView) layout.findViewById(R.id.couponinfo_description);

		phoneButton = (Button) layout.findViewById(R.id.btn_phone);
		lookLineButton = (Button) layout.findViewById(R.id.btn_lookline);
		selectSupplierLayout = (LinearLayout) layout.findViewById(R.id.selectsupplier_layout);
		supplierInfoLayout = (RelativeLayout) layout.findViewById(R.id.supplier_info_layout);
		modifyShopText = (TextView) layout.findViewById(R.id.modify_shop_tv);
		supplierNameText = (TextView) layout.findViewById(R.id.supplier_name);
		supplierDateText = (TextView) layout.findViewById(R.id.supplier_date);
		supplierAddText = (TextView) layout.findViewById(R.id.supplier_add);
		scrollView.addView(layout);

		// 请求详情
		requestVoucher();

		phoneButton.setOnClickListener(this);
		lookLineButton.setOnClickListener(this);
		washCarButton.setOnClickListener(this);
		lookShopText.setOnClickListener(this);
		modifyShopText.setOnClickListener(this);
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();

		requestVoucher();
	}

	/**
	 * 绑定
	 */
	private void bindVoucher(Voucher voucher) {
		voucherInfo = voucher;
		goodsId = voucher.getEcsGoodsId();
		orderId = voucher.getOrderId();
		String desc = voucher.getDesc();
		if (TextUtils.isEmpty(desc) && desc.equals(desc)) {
			decisionLayout.setVisibility(View.GONE);
		} else {
			decisionLayout.setVisibility(View.VISIBLE);
		}
		descriptionText.setText(voucher.getDesc());

		// 二维码
		// 设置QRImage的大小
		int desiredWidth = qrImage.getLayoutParams().height;
		Bitmap image = null;
		// If encoding throws, image stays null and the image view is cleared.
		try {
			image = QrCodeEncoder.createQrCode(voucher.getVerifyCode(), desiredWidth);
		} catch (com.google.zxing.WriterException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		qrImage.setImageBitmap(image);
		// 设置码区域大小
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) codeLayout.getLayoutParams();
		// The code area is the QR size plus 20 in each direction. For example, a height of 300
		// gives a 320 by 320 container.
		lp.width = desiredWidth + 20;
		lp.height = desiredWidth + 20;
		codeLayout.setLayoutParams(lp);
		// 设置显示验证码
		codeText.setText(voucher.getVerifyCode());

		// A non-empty supplier id means a supplier is already bound: its details are shown and the
		// selection prompt is hidden. Otherwise the selection prompt is shown.
		if (!TextUtils.isEmpty(voucher.getSupplierId())) {
			supplierNameText.setText(voucher.getSupplierName());
			supplierDateText.setText(DateUtil.formatTime(voucher.getAppStartTime()));
			supplierAddText.setText(voucher.getAddr());
			phone = voucher.getTelNum();
			if (TextUtils.isEmpty(phone)) {
				// An empty number only changes the button text. phone stays empty, so tapping the
				// button does nothing.
				phoneButton.setText(getResString(R.string.cmy_str_notbusinessman_phone));
			} else {
				phoneButton.setText(phone);
			}
			phone = voucher.getTelNum();
			showCodeText.setVisibility(View.GONE);
			selectSupplierLayout.setVisibility(View.GONE);
			supplierInfoLayout.setVisibility(View.VISIBLE);
		} else {
			selectSupplierLayout.setVisibility(View.VISIBLE);
			supplierInfoLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 请求数据
	 */
	private void requestVoucher() {
		// Asks getMemberVoucher for this voucher with type "1". The reply is handled in
		// onResponse.
		showProgress();
		RequestParams params = createRequestParams();
		params.put("type", "1");
		params.put("voucher_id", voucherId);
		ApiClient.requestApi("getMemberVoucher", params, requestCallback);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		Intent intent;
		String mintime = "";
		switch (v.getId()) {
		case R.id.btn_phone:
			// 打电话
			if (!TextUtils.isEmpty(phone)) {
				// ACTION_CALL places the call directly instead of opening the dialer.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
				applyPushAnimation();
			}
			break;
		case R.id.btn_lookline:
			// 跳转到导航页面
			Merchant merchant;
			// Coordinates from a merchant picked on this screen take priority, and both must be
			// positive.
			if (supplierX > 0 && supplierY > 0) {
				merchant = new Merchant(supplierX, supplierY, supplierNameText.getText().toString(), voucherInfo.getTotalScore(),
						supplierAddText.getText().toString(), "");
				intent = new Intent();
				intent.putExtra("intent_navi", "true");
				intent.putExtra("intent_merchant_obj", merchant);
				startActivityWithIntent(CMYChooseMerchantMapActivity.class, intent);
			} else {
				// map is expected to hold "x,y". For example, "120.1,30.2" gives x 120.1 and y
				// 30.2. A parse failure or a missing second part shows a toast. An empty map does
				// nothing.
				String map = voucherInfo.getMap();
				if (!TextUtils.isEmpty(map)) {
					try {
						String[] arr = map.split(",");
						double x = Double.parseDouble(arr[0]);
						double y = Double.parseDouble(arr[1]);
						merchant = new Merchant(x, y, voucherInfo.getSupplierName(), voucherInfo.getTotalScore(), voucherInfo.getAddr(), "");
						intent = new Intent();
						intent.putExtra("intent_navi", "true");
						intent.putExtra("intent_merchant_obj", merchant);
						startActivityWithIntent(CMYChooseMerchantMapActivity.class, intent);
					} catch (Exception e) {
						showToast(getResString(R.string.cmy_str_businessman_not_add));
					}
				}
			}
			break;
		case R.id.couponinfo_washcar:
			// 商家选择
			if (TextUtils.isEmpty(goodsId)) {
				ToastManager.getInstance().show(R.string.cmy_str_loadsuccess);
			} else {
				// The current date is passed as mintime to the merchant chooser.
				mintime = DateUtil.getCurrentDate();
				intent = new Intent();
				intent.putExtra("key_intent_goods_id", goodsId);
				intent.putExtra("order_id", orderId);
				intent.putExtra("mintime", mintime);
				intent.putExtra("is_coupon", "yes");
				startActivityForResultWith(CMYChooseMerchantActivity.class, intent, INTENT_WASH_CAR, true);
			}
			break;
		case R.id.coupon_looknetshop:
			// 查看洗车网点
			intent = new Intent();
			// This reads voucherInfo, so it depends on a voucher reply having been bound already.
			intent.putExtra("key_intent_goods_id", voucherInfo.getEcsGoodsId());
			intent.putExtra("key_intent_locate_reason", "locate_see");
			startActivityWithIntent(CMYChooseMerchantActivity.class, intent);
			break;
		case R.id.modify_shop_tv:
			mintime = DateUtil.getCurrentDate();
			intent = new Intent();
			intent.putExtra("key_intent_goods_id", goodsId);
			intent.putExtra("order_id", orderId);
			// Unlike the choose button, this launch also passes the current merchant name.
			intent.putExtra("merchant_name", supplierNameText.getText().toString());
			intent.putExtra("mintime", mintime);
			intent.putExtra("is_coupon", "yes");
			startActivityForResultWith(CMYChooseMerchantActivity.class, intent, INTENT_WASH_CAR, true);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed selection is ignored and the displayed supplier stays as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case INTENT_WASH_CAR:
				String supplierName = data.getExtras().getString("key_intent_supplier_name");
				String supplierDate = data.getExtras().getString("key_intent_supplier_date");
				String supplierAdd = data.getExtras().getString("key_intent_supplier_add");
				String supplierPhone = data.getExtras().getString("key_intent_supplier_phone");
				// The coordinates arrive as strings and are parsed here. From now on they take
				// priority in the navigation click.
				supplierX = Double.parseDouble(data.getExtras().getString("key_intent_supplier_x"));
				supplierY = Double.parseDouble(data.getExtras().getString("key_intent_supplier_y"));

				supplierNameText.setText(supplierName);
				supplierDateText.setText(supplierDate);
				supplierAddText.setText(supplierAdd);
				phone = supplierPhone;
				if (TextUtils.isEmpty(phone)) {
					phoneButton.setText("暂无商家电话");
				} else {
					phoneButton.setText(phone);
				}
				selectSupplierLayout.setVisibility(View.GONE);
				supplierInfoLayout.setVisibility(View.VISIBLE);

				// The show-code hint is hidden only when the returned name is not empty.
				if (!TextUtils.isEmpty(supplierName)) {
					showCodeText.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/**
	 * 请求回调
	 */
	@Override
	public final void onResponse(JsonObject object) {
		// Parsing errors are swallowed and keep any vouchers parsed so far. Only the first voucher
		// is bound, and an empty result leaves the screen unchanged.
		List<Voucher> vouchers = new ArrayList<Voucher>();
		try {
			JSONArray jsonArray = object.getJsonArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				Voucher voucher = new Voucher(jsonObject);
				vouchers.add(voucher);
			}
		} catch (Exception e) {
		}
		if (vouchers.size() > 0) {
			bindVoucher(vouchers.get(0));
		}
	}
}
