/*
 * Lets the user pay for a discount package, either a new purchase (a Discount under
 * "DiscountPackageInfo") or an unpaid existing purchase (a VipPurchaseRecord under
 * "DiscountPackageMineInfo"); the first one present wins. onCreate fills the summary views and
 * sends buyVipProduct or payVipProduct, tagged requestType 23. onResponse then stores the purchase
 * id, order id, price and notify URL, and chooses balance or Alipay by comparing the price with
 * the balance. The pay button acts on payType: Alipay builds and signs an order string for
 * AlipayPayTask, whose result goes to alipayHandler. Balance payment sends payVipSuccessByCz under
 * requestType 24, and its reply shows a toast and opens the package screen.
 */
package com.evravex.wireless.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.alipay.AlipayAvailability;
import com.evravex.alipay.AlipayPayTask;
import com.evravex.alipay.AlipaySigner;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.Discount;
import com.evravex.wireless.model.VipPurchaseRecord;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.util.NetworkUtils;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *优惠套餐支付
 */
public class CMYDiscountPayActivity extends CMYActivity {
	
	private ImageView backButton = null;
	private TextView titleText = null;
	private Discount packageInfo =null;
	private VipPurchaseRecord mineInfo = null;
	
	private ImageView packageImage = null;
	private TextView packageTitleView = null;
	private TextView packageNumberView = null;
	private TextView packageDateView = null;
	
	private TextView balanceView = null;
	private TextView balanceStateView = null;
	private ImageView balanceImage=null;//余额图标
	private ImageView alipayImage = null;//支付宝图标
	private Button payButton = null;

	private RelativeLayout balanceLayout = null;
	private RelativeLayout alipayLayout = null;
	
	private Resources resources = null;
	private Bitmap  selectedBitmap=null;//选中的图标
	private Bitmap   unselectedBitmap=null;//没选中的图标
	
	/**
	 * Filled from order_info in the requestType 23 reply and sent as vip_buy_id by the balance
	 * payment request.
	 */
	String vipBuyId = "";
	/**
	 * Set to 1 only when the 23 reply shows a price no higher than the balance. While it is 0,
	 * taps on either payment row change nothing, so Alipay stays selected.
	 */
	private int balanceEnough = 0;//余额是否足够
	/**
	 * 0 means balance payment and 1 means Alipay; the pay button does nothing for any other value.
	 */
	private int payType  = 0;//支付类型
	/**
	 * Parsed from order_info.buy_price and compared with the balance to choose the payment method.
	 */
	private double  price = 0;//套餐价格
	private  String orderId = "";//订单id
	private String  notifyUrl = "";//异步回调
	
	String productName = "";//商品名
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_discountpackage_pay);
	
		// Each extra is read in its own try, so a failed cast on one leaves only that field null
		// and onCreate goes on.
		try{
			packageInfo=(Discount) getIntent().getSerializableExtra("DiscountPackageInfo");//购买优惠套餐传递过来
		}catch (Exception e) {
			packageInfo=null;
		}
		try{
			mineInfo=(VipPurchaseRecord)getIntent().getSerializableExtra("DiscountPackageMineInfo");//我的优惠套餐传递过来
		}catch (Exception e) {
			mineInfo=null;
		}
		
		resources=getResources();
		
		backButton=(ImageView) findViewById(R.id.top_action_back);
		titleText=(TextView) findViewById(R.id.top_action_title);
		titleText.setText(R.string.cmy_str_disp_pay);
		
		packageImage = (ImageView) findViewById(R.id.discountpackage_info_img);
		packageTitleView = (TextView) findViewById(R.id.discountpackage_info_title);
		packageNumberView = (TextView) findViewById(R.id.discountpackage_info_number);
		packageDateView = (TextView) findViewById(R.id.discountpackage_info_date);
		
		balanceView=(TextView) findViewById(R.id.cmy_rc_balance_tv);
		balanceStateView=(TextView) findViewById(R.id.cmy_rc_isbalance);
		
		balanceImage=(ImageView) findViewById(R.id.cmy_rc_balance_ib);
		alipayImage=(ImageView) findViewById(R.id.cmy_rc_zhifubao_ib);
		payButton=(Button) findViewById(R.id.cmy_discount_pay_button);
		balanceLayout=(RelativeLayout)findViewById(R.id.relatielayout_balance);
		alipayLayout=(RelativeLayout)findViewById(R.id.relatielayout_zhifubao);
		
		showProgress();
		RequestParams params=createRequestParams();
		// requestType tells onResponse which reply it holds; 23 marks the order reply that carries
		// the balance and the order data.
		requestType=23;
		// A new purchase takes precedence. If neither extra is present, no request is sent and the
		// summary views stay as laid out.
		if (packageInfo != null) {
			productName = packageInfo.getTitle();
			if (packageInfo.getProductType().equals("1")) {
				packageImage.setBackgroundResource(R.drawable.img_washcar);
			} else {
				packageImage.setBackgroundResource(R.drawable.img_dis_big);
			}

			packageTitleView.setText(packageInfo.getTitle());
			String cycleType = "";
			// Codes 1 to 4 select day, week, month or year, and other codes leave the unit empty.
			// For example, code "3" with cycle number 2 formats cmy_str_mine_rc_num with the month
			// string and 2.
			if (packageInfo.getCycleType().equals("1")) {
				cycleType = getResString(R.string.cmy_str_one_days);
			} else if (packageInfo.getCycleType().equals("2")) {
				cycleType = getResString(R.string.cmy_str_one_weeks);
			} else if (packageInfo.getCycleType().equals("3")) {
				cycleType = getResString(R.string.cmy_str_one_months);
			} else if (packageInfo.getCycleType().equals("4")) {
				cycleType = getResString(R.string.cmy_str_one_years);
			}
			packageNumberView.setText(String.format(getResources().getString(R.string.cmy_str_mine_rc_date),packageInfo.getServiceDays()));

			// Service type "1" shows the unlimited text; any other value shows the per-cycle usage
			// count.
			if (packageInfo.getServiceType().equals("1")) {
				packageDateView
						.setText(getResString(R.string.cmy_str_mine_rc_unlimited));
			} else {
				packageDateView.setText(String.format(
						getResources().getString(
								R.string.cmy_str_mine_rc_num), cycleType,
						packageInfo.getCycleNum()));
			}
			params.put("vip_product_id", packageInfo.getVipProductId());
			ApiClient.requestApi("buyVipProduct", params, requestCallback);
		} else if (mineInfo != null) {
			productName = mineInfo.getTitle();

			if (mineInfo.getProductType().equals("1")) {
				packageImage.setBackgroundResource(R.drawable.img_washcar);
			} else {
				packageImage.setBackgroundResource(R.drawable.img_dis_big);
			}

			packageTitleView.setText(mineInfo.getTitle());

			String cycleType = "";
			if (mineInfo.getCycleType().equals("1")) {
				cycleType = getResString(R.string.cmy_str_one_days);
			} else if (mineInfo.getCycleType().equals("2")) {
				cycleType = getResString(R.string.cmy_str_one_weeks);
			} else if (mineInfo.getCycleType().equals("3")) {
				cycleType = getResString(R.string.cmy_str_one_months);
			} else if (mineInfo.getCycleType().equals("4")) {
				cycleType = getResString(R.string.cmy_str_one_years);
			}

			// For an existing purchase this view shows the end date, where a new purchase shows
			// its service days.
			packageNumberView.setText(getResString(R.string.cmy_str_mine_rc_end)
					+ DateUtil.formatDate(mineInfo.getEndTime()));

			if (mineInfo.getServiceType().equals("1")) {
				packageDateView
						.setText(getResString(R.string.cmy_str_mine_rc_unlimited));
			} else {
				packageDateView.setText(String.format(getResources()
						.getString(R.string.cmy_str_mine_rc_num), cycleType,
						mineInfo.getCycleNum()));
			}
			// An existing purchase is paid by its vip_buy_id through payVipProduct, whereas a new
			// one is ordered by vip_product_id through buyVipProduct.
			params.put("vip_buy_id", mineInfo.getVipBuyId());
			ApiClient.requestApi("payVipProduct", params, requestCallback);
		}
		
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_action_back:
			finish();
			break;
		case R.id.cmy_discount_pay_button:// 立即支付
			RequestParams params =createRequestParams();
			// payType is set by the 23 reply or by the row taps; until that reply arrives it keeps
			// its initial 0.
			if (payType == 1) {
				// 支付宝支付
				AlipayAvailability availability = new AlipayAvailability(this);
				// The Alipay path runs only when availability.check() passes; otherwise the tap
				// does nothing more here.
				if(availability.check()){
					AlipayPayTask payTask = new AlipayPayTask();
					
					// The order string is built from the product name, price, notify URL and order
					// id, which are filled by the 23 reply, so a tap before that reply uses the
					// initial field values.
					String orderParam = NetworkUtils.buildOrderInfo(productName, "", price, notifyUrl, orderId);
					

					String sign = AlipaySigner.sign(orderParam, "");
					sign = URLEncoder.encode(sign);

					// The URL-encoded signature is appended as a quoted sign field, followed by
					// sign_type RSA.
					String payInfo = orderParam
							+ "&sign=\"" + sign
							+ "\"&sign_type=\"RSA\"";

					if (!TextUtils.isEmpty(payInfo)) {
						payTask.pay(payInfo, alipayHandler,this);
					}
				}
			} else if (payType == 0) {
				showProgress();
				// Switching requestType to 24 makes onResponse treat the reply as payment success
				// rather than as order data.
				requestType = 24; // 余额支付请求类型
				params.put("vip_buy_id", vipBuyId);
				ApiClient.requestApi("payVipSuccessByCz", params,
						requestCallback);
			}
			break;
		case R.id.relatielayout_zhifubao:
			// The user can change the method only when the balance covers the price. Each tap
			// clears both icons and then sets the selected and unselected bitmaps decoded in the
			// 23 reply.
			if (balanceEnough == 1) {
				payType=1;
				alipayImage.setImageBitmap(null);
				balanceImage.setImageBitmap(null);
				alipayImage.setImageBitmap(selectedBitmap);
				balanceImage.setImageBitmap(unselectedBitmap);	
			}
			break;
		case R.id.relatielayout_balance:
			if (balanceEnough==1) {
				payType=0;
				alipayImage.setImageBitmap(null);
				balanceImage.setImageBitmap(null);
				balanceImage.setImageBitmap(selectedBitmap);
				alipayImage.setImageBitmap(unselectedBitmap);	
			}
			break;
		}
		// The base click handling runs after the local switch, for every view.
		super.onClick(v);
	}
	
	// 处理支付宝支付结果
	protected @SuppressLint("HandlerLeak")  Handler alipayHandler = new AlipayResultHandler(this);
	
	@Override
	public final void onResponse(JsonObject jsonObj) {
		JSONObject data;
		
		// requestType holds the last tag that was set, so the reply is read as belonging to the
		// most recently sent request.
		switch (requestType) {
		
		case 23:
			try {
				data = jsonObj.getJSONObject("data");
				String balance = data.getString("cz_money");
				double balanceAmount;
				try {
					// A non-numeric balance or price ends this block at the parse; fields read
					// before that point keep their new values.
					balanceAmount = Double.parseDouble(balance);
					JSONObject json = data.getJSONObject("order_info");
					 vipBuyId = json.getString("vip_buy_id");
					 orderId = json.getString("vip_order_id");
					 price = Double.parseDouble(json.getString("buy_price"));
					 notifyUrl=data.getString("notify_url");
					balanceView.setText(String
							.format(getResources()
									.getString(
											R.string.cmy_str_mine_balana),
									balanceAmount));
					// The icon bitmaps are decoded only here, so the payment rows show icons only
					// after this reply has been handled.
					selectedBitmap=BitmapFactory.decodeResource(resources, R.drawable.img_selected);
					unselectedBitmap=BitmapFactory.decodeResource(resources,R.drawable.img_noselected);
					alipayImage.setImageBitmap(null);
					balanceImage.setImageBitmap(null);
					// Worked example: cz_money "50.00" and buy_price "68.00" give 68 > 50, so
					// Alipay is forced (payType 1, balanceEnough 0) and the insufficient-balance
					// notice appears. With buy_price "30.00", balance is selected and both methods
					// stay switchable.
					if (price > balanceAmount) {
						payType = 1;
						balanceEnough = 0;
						balanceStateView.setVisibility(View.VISIBLE);
						balanceImage.setImageBitmap(unselectedBitmap);
						alipayImage.setImageBitmap(selectedBitmap);
						
					} else {
						payType = 0;
						balanceEnough = 1;
						balanceStateView.setVisibility(View.GONE);
						balanceImage.setImageBitmap(selectedBitmap);
						alipayImage.setImageBitmap(unselectedBitmap);
						
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 24: //支付成功返回
			showToast(getResString(R.string.cmy_str_mine_setsuccess));
			// After a successful balance payment the package screen opens and this one closes.
			startActivityOf(CMYDiscountPackageActivity.class);
			this.finish(); 
			break;
		}
	}

}
