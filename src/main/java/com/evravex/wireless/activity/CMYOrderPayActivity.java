/*
 * Shows the payment page for a combined order. On start it requests the page data by unite_pay_id,
 * fills the order list, total and balance, and picks balance or third-party payment depending on
 * whether the balance covers the total. The inherited requestType field records which request is
 * in flight, so onResponse, reached through the shared requestCallback, branches on it: 43 loads
 * the page, 71 follows applying a bonus and then pays, and 44 follows a balance payment and opens
 * the result screen. A bonus picked in the bonus screen comes back through onActivityResult and
 * lowers the displayed total, which submitPay later parses back as the amount to pay.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.common.view.CMYListViewForScrollView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.OrderListAdapter;
import com.evravex.wireless.fragment.CMYOrderPayFragment;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.model.BonusItem;
import com.evravex.wireless.model.OrderPayment;
import com.evravex.wireless.model.PayOrderItem;
import com.evravex.wireless.util.TextFormatUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单支付
 */
public class CMYOrderPayActivity extends CMYPayActivity {
	// 顶部标题
	private ImageView backButton = null;
	private TextView pageTitleView = null;

	// 余额提示
	private TextView balanceView = null;
	private TextView balanceStatusView = null;
	private ImageView balanceCheckView = null;
	private ImageView alipayCheckView = null;

	// 余额、支付宝与红包区域
	private RelativeLayout balanceLayout = null;
	private RelativeLayout alipayLayout = null;
	private RelativeLayout hongbaoLayout = null;
	private TextView hongbaoText = null;

	// 合计金额与订单列表
	private TextView moneyView = null;
	private Button buyButton = null;
	private CMYListViewForScrollView orderListView = null;

	// 图片
	private Bitmap selectedBitmap = null;
	private Bitmap unselectedBitmap = null;
	private Resources resources = null;

	// 支付
	private int balanceEnough = 0;
	/**
	 * 0 pays from the balance through the server and 1 hands off to startPay. It is set by the
	 * page response and by the two row clicks.
	 */
	private int payType = 0;
	private OrderPayment payInfo = null;
	/**
	 * The currently chosen bonus. When it is non-null, the buy button first sends orderUseBonus
	 * and pays only after that reply.
	 */
	BonusItem hongbao = null;
	private List hongbaoList = null;
	/**
	 * The server's hb_status kept as text. "1" means the order's bonus is already used, which
	 * blocks opening the bonus picker.
	 */
	private String hongbaoStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_order_pay);
		// getExtras() must be non-null and carry unite_pay_id, because initViews sends this id in
		// the page request right after.
		uniteId = getIntent().getExtras().getString("unite_pay_id");
		// initViews also fires the page request, so the listeners below are attached while that
		// request is still pending.
		initViews();
		hongbaoLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		buyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_action_back:
			finish();
			break;
		case R.id.relatielayout_balance:
			// With too little balance both rows stay fixed on the third-party choice set in the
			// page response.
			if (balanceEnough == 1) {
				payType = 0;
				alipayCheckView.setImageBitmap(null);
				balanceCheckView.setImageBitmap(null);
				balanceCheckView.setImageBitmap(selectedBitmap);
				alipayCheckView.setImageBitmap(unselectedBitmap);
			}
			break;

		case R.id.relatielayout_zhifubao:
			if (balanceEnough == 1) {
				payType = 1;
				alipayCheckView.setImageBitmap(null);
				balanceCheckView.setImageBitmap(null);
				alipayCheckView.setImageBitmap(selectedBitmap);
				balanceCheckView.setImageBitmap(unselectedBitmap);
			}
			break;
		case R.id.order_info_buybtn:
			if (hongbao != null) {
				showProgress();
				// Request 71 makes onResponse call submitPay once the bonus request returns, so
				// payment always follows the bonus request.
				requestType = 71;
				RequestParams params = createRequestParams();
				params.put("unite_pay_id", uniteId);
				params.put("bonus_id", hongbao.getBonusId());
				ApiClient.requestApi("orderUseBonus", params, requestCallback);
			} else {
				submitPay();
			}
			break;
		case R.id.cmy_dialog_confirmbtn:
			startActivityOf(CMYOrderPayFragment.class);
			finish();
			break;
		case R.id.relatielayout_hb_order:
			// hongbaoList is filled by the page response. Before that arrives it is empty and only
			// the toast shows.
			if (hongbaoList.size() > 0) {
				if (hongbaoStatus.equals("1")) {
					showToast("对不起，您的红包已使用~");
				} else {
					Intent intent = new Intent();
					// The list and the current choice are passed so the picker can mark the
					// choice. Request code 0x63 is the one matched in onActivityResult.
					intent.putExtra("key_userinfo_to_hongbao", hongbaoList.toArray());
					intent.putExtra("key_object_hongbao", hongbao);
					startActivityForResultWith(CMYHongbaoActivity.class, intent, 0x63, true);
				}
			} else {
				showToast("对不起，没有可用的红包~");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int req, int res, Intent data) {
		super.onActivityResult(req, res, data);
		// Only RESULT_OK is handled, so a cancelled picker keeps the previous choice and total.
		if (res == RESULT_OK) {
			switch (req) {
			case 0x63: // 设置红包
				// payInfo must already be set by the page response, since every branch below reads
				// its total.
				hongbao = (BonusItem) data.getSerializableExtra("key_userinfo_to_hongbao_info");
				if (hongbao == null) {
					hongbaoText.setText(R.string.cmy_str_selecthb);
					moneyView.setText(TextFormatUtils.formatYuan(payInfo.getTotalPrice()));
				} else {
					// A bonus with an empty id, or one carrying the fixed name in the literal
					// below, counts as no bonus and restores the full total.
					if (TextUtils.isEmpty(hongbao.getBonusId())) {
						hongbaoText.setText(R.string.cmy_str_selecthb);
						hongbao = null;
						moneyView.setText(TextFormatUtils.formatYuan(payInfo.getTotalPrice()));
						break;
					}
					if (hongbao.getName().equals("不使用车蚂蚁红包")) {
						hongbaoText.setText(R.string.cmy_str_selecthb);
						hongbao = null;
						moneyView.setText(TextFormatUtils.formatYuan(payInfo.getTotalPrice()));
					} else {
						hongbaoText.setText(String.format(context.getResources().getString(R.string.cmy_str_hb_item), hongbao.getName(), hongbao.getPrice()));
						// Example: a total of 200.0 and a bonus price of 30 show 170.0, which is
						// the amount submitPay will later charge.
						moneyView.setText(TextFormatUtils.formatYuan(payInfo.getTotalPrice() - hongbao.getPrice().doubleValue()));
					}
				}
				break;

			default:
				break;
			}

		}
	}

	/**
	 * 提交支付
	 */
	private void submitPay() {
		// The charged amount is read back from the displayed text, so it includes any bonus
		// discount. It parses only if the text without the ¥ sign is a plain number.
		totalPrice = Double.parseDouble(moneyView.getText().toString().replaceAll("¥", "").trim());
		if (payType == 1) {
			payFrom = "from_orderpay";
			// startPay reads totalPrice, notifyUrl and uniteId, and all three are set by this
			// point.
			startPay();
		} else if (payType == 0) {
			showProgress();
			// Request 44 makes onResponse open the result screen once the server answers the
			// balance payment.
			requestType = 44;
			RequestParams params = createRequestParams();
			params.put("unite_pay_id", uniteId);
			ApiClient.requestApi("orderPaySuccessByYE", params, requestCallback);
		}
	}

	@Override
	protected final void initViews() {
		resources = getResources();
		// The list is created before any response arrives, so the bonus-row click can read its
		// size even if the page load fails.
		hongbaoList = new ArrayList();
		hongbaoLayout = (RelativeLayout) findViewById(R.id.relatielayout_hb_order);
		backButton = (ImageView) findViewById(R.id.top_action_back);
		pageTitleView = (TextView) findViewById(R.id.top_action_title);
		hongbaoText = (TextView) findViewById(R.id.text_hb_show);
		pageTitleView.setText(R.string.cmy_str_confirm_order);
		balanceView = (TextView) findViewById(R.id.cmy_rc_balance_tv);
		balanceStatusView = (TextView) findViewById(R.id.cmy_rc_isbalance);
		balanceCheckView = (ImageView) findViewById(R.id.cmy_rc_balance_ib);
		alipayCheckView = (ImageView) findViewById(R.id.cmy_rc_zhifubao_ib);
		balanceLayout = (RelativeLayout) findViewById(R.id.relatielayout_balance);
		alipayLayout = (RelativeLayout) findViewById(R.id.relatielayout_zhifubao);
		moneyView = (TextView) findViewById(R.id.order_info_money);
		buyButton = (Button) findViewById(R.id.order_info_buybtn);
		orderListView = (CMYListViewForScrollView) findViewById(R.id.list_scroll);

		// Request 43 routes the page data to the first branch of onResponse.
		requestType = 43;
		showProgress();
		RequestParams params = createRequestParams();
		params.put("unite_pay_id", uniteId);
		ApiClient.requestApi("orderPayPage", params, requestCallback);
	}

	@Override
	public final void onResponse(JsonObject jo) {
		handleResponse(jo);
		JSONArray arr;
		switch (requestType) {
		case 43: // 确认订单
			JsonObject data = jo.getJsonObject("data");
			try {
				// The bonus block has its own try, so a missing or malformed hb_info still lets
				// the order data below load, just without bonuses.
				JSONObject hongbaoInfo = (JSONObject) data.get("hb_info");
				// getInt followed by valueOf keeps the status comparable as text; for example, 1
				// becomes "1".
				hongbaoStatus = String.valueOf(hongbaoInfo.getInt("hb_status"));
				JSONArray hongbaoArray = hongbaoInfo.getJSONArray("hb_list");
				for (int i = 0; i < hongbaoArray.length(); i++) {
					JSONObject hb = (JSONObject) hongbaoArray.get(i);
					BonusItem hbitem = new BonusItem(hb);
					hongbaoList.add(hbitem);
				}
				if (hongbaoList.size() == 0) {
					hongbaoText.setText(R.string.cmy_str_hb_none);
				}
				if (hongbaoStatus.equals("1")) {
					// A used bonus is the one the list holds.
					hongbao = (BonusItem) hongbaoList.get(0);
					hongbaoText.setText("已使用" + hongbao.getName() + "\t" + hongbao.getPrice() + "\t元");
				}
			} catch (Exception e) {
			}
			try {
				// 支付页信息
				notifyUrl = data.getString("notify_url");

				List items = new ArrayList();
				arr = data.getJsonArray("order_list");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject item = (JSONObject) arr.get(i);
					PayOrderItem orderitem = new PayOrderItem(item.getString("plan_name"), item.getString("require_title"), Double.parseDouble(item.getString("price")),
							item.getString("supplier_name"), item.getString("app_start_time"), item.getString("order_id"), item.getString("img"));
					items.add(orderitem);
				}
				// orderId is set only for a single order. With several orders it keeps its
				// inherited empty default, and that empty value is what goes to the result screen.
				if (items.size() == 1) {
					orderId = ((PayOrderItem) items.get(0)).getOrderId();
				}
				// total_price and cz_money arrive as strings. A missing or non-numeric value jumps
				// to the catch, which closes the page.
				payInfo = new OrderPayment(data.getString("notify_url"), data.getString("unite_pay_id"), Double.parseDouble(data.getString("total_price")),
						Double.parseDouble(data.getString("cz_money")), items);

				OrderListAdapter payListAdapter = new OrderListAdapter(this, payInfo.getList(), imageLoader, displayOptions);
				orderListView.setAdapter(payListAdapter);
				moneyView.setText(TextFormatUtils.formatYuan(payInfo.getTotalPrice()));
				balanceView.setText(String.format(getResources().getString(R.string.cmy_str_mine_balana), payInfo.getCzMoney()));
				// The check bitmaps are decoded once here and reused by the row clicks afterwards.
				selectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_selected);
				unselectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_noselected);

				// 余额是否够、余额够默认打勾，余额不够默认选第三方支付
				if (payInfo.getTotalPrice() > payInfo.getCzMoney()) {
					// Example: a total of 150.0 against a balance of 100.0 forces third-party
					// payment and shows the hint. Equal amounts count as enough.
					payType = 1;
					balanceEnough = 0;
					balanceStatusView.setVisibility(View.VISIBLE);
					balanceCheckView.setImageBitmap(unselectedBitmap);
					alipayCheckView.setImageBitmap(selectedBitmap);
				} else {
					payType = 0;
					balanceEnough = 1;
					balanceStatusView.setVisibility(View.GONE);
					balanceCheckView.setImageBitmap(selectedBitmap);
					alipayCheckView.setImageBitmap(unselectedBitmap);
				}

			} catch (Exception e) {
				// Without the payment info nothing on this page can be paid.
				showToast(getResString(R.string.cmy_str_error_appfack));
				finish();
			}
			break;
		case 44: // 余额足，跳转支付后
			Intent intent = new Intent();
			intent.putExtra("key_intent_pay_result", "success");
			intent.putExtra("key_total_price", totalPrice);
			intent.putExtra("key_notify_url", notifyUrl);
			intent.putExtra("unite_pay_id", uniteId);
			intent.putExtra("order_id", orderId);

			// order_id is empty unless the page held exactly one order.
			startActivityWithIntent(CMYPayResultActivity.class, intent);
			finish();
			break;
		case 71:
			// The bonus request has returned, so payment proceeds with the discounted displayed
			// total.
			submitPay();
			break;
		default:
			break;

		}
	}
}
