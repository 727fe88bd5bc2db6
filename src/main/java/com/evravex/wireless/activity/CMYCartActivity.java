/*
 * Loads the cart, lets the user tick lines and choose a shop for each line, then checks the ticked
 * lines out. Every request sets requestType just before sending, and onResponse switches on that
 * single field, so a second request sent before the first reply would misroute it. Types 85 and 86
 * both reply with the whole cart, which replaces the list and clears the ticks. The ec_id and
 * cart_number in preferences are rewritten from each cart and checkout reply. choosingRecId ties
 * the merchant chooser's result back to the line it was opened for.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.CartActionListener;
import com.evravex.wireless.adapter.ProgramCartAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.service.OrderInfo;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The cart kept under the stored ec_id (a group buy hands over the groupBuyPayPage reply, whose
 * ec_id is stored first). Each line can get a shop and a date; the ticked lines are checked out
 * into one unite order, which is then paid on the order-pay screen. Requests: 85 list, 86 shop
 * chosen, 87 checkout.
 */
public class CMYCartActivity extends CMYActivity implements CartActionListener {

	private ListView cartListView;
	private ProgramCartAdapter cartAdapter;
	private TextView totalPriceText;
	private RelativeLayout emptyLayout;
	/**
	 * Lines of the last cart reply, replaced wholesale on each reply.
	 */
	private List programs = new ArrayList();
	/** Ticked lines, in tick order. */
	private List checkedPrograms = new ArrayList();
	/**
	 * Cart id sent with every request; it stays empty when none is stored.
	 */
	private String ecId = "";
	/** rec_id of the line whose shop is being chosen. */
	private int choosingRecId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_cart);
		initTopBar();
		titleView.setText(R.string.cmy_str_cart);
		cartListView = (ListView) findViewById(R.id.cart_list);
		cartAdapter = new ProgramCartAdapter(context, imageLoader, displayOptions);
		cartAdapter.setCartListener(this);
		cartListView.setAdapter(cartAdapter);
		totalPriceText = (TextView) findViewById(R.id.cart_total_price);
		totalPriceText.setText(TextFormatUtils.formatYuan(0));
		emptyLayout = (RelativeLayout) findViewById(R.id.nodata_layout);
		findViewById(R.id.cart_submit).setOnClickListener(this);

		Intent in = getIntent();
		// A group buy passes its reply as JSON, and its data.ec_id is stored before loading, so
		// the list is fetched for that cart.
		if ("from_bargin_detail".equals(in.getStringExtra("key_from"))
				&& in.hasExtra("key_intent_bargin_obj")) {
			// Malformed JSON or a missing field is ignored, and the stored id is kept.
			try {
				String id = new JSONObject(in.getStringExtra("key_intent_bargin_obj"))
						.getJSONObject("data").getString("ec_id");
				CMYApplication.getInstance().getPrefStore().putString("ec_id", id);
			} catch (Exception e) {
			}
		}
		// Defaults to empty when nothing is stored; the cart reply can then supply one.
		ecId = CMYApplication.getInstance().getPrefStore().getString("ec_id", "");
		loadCart();
	}

	private void loadCart() {
		requestType = 85;
		showProgress();
		RequestParams params = createRequestParams();
		params.put("ec_id", ecId);
		ApiClient.requestApi("getCartList", params, requestCallback);
	}

	@Override
	public final void onResponse(JsonObject json) {
		handleResponse(json);
		switch (requestType) {
		case 85:
		// Saving a shop replies with the whole updated cart, so the reply is drawn like a fresh
		// load.
		case 86:
			showCart(json.getJsonObject("data"));
			break;
		// Checkout stores the new cart count and hands unite_pay_id to the order-pay screen; this
		// screen then closes so back does not show the checked-out cart.
		case 87:
			JsonObject data = json.getJsonObject("data");
			CMYApplication.getInstance().getPrefStore()
					.putString("cart_number", String.valueOf(data.optInt("cart_number")));
			Intent intent = new Intent();
			intent.putExtra("unite_pay_id", data.getString("unite_pay_id"));
			startActivityWithIntent(CMYOrderPayActivity.class, intent);
			finish();
			break;
		}
	}

	private void showCart(JsonObject data) {
		// A reply without ec_id keeps the current id.
		ecId = data.optString("ec_id", ecId);
		CMYApplication.getInstance().getPrefStore().putString("ec_id", ecId);
		CMYApplication.getInstance().getPrefStore()
				.putString("cart_number", String.valueOf(data.optInt("cart_number")));
		programs = new ArrayList();
		JsonArray list = data.getJsonArray("list");
		for (int i = 0; i < list.length(); i++) {
			JsonObject line = list.getJsonObject(i);
			OrderInfo program = new OrderInfo();
			program.setRecId(line.optInt("rec_id"));
			program.setGoodsId(line.optInt("goods_id"));
			program.setTitle(line.optString("title"));
			program.setPrice(line.optDouble("price", 0));
			program.setGoodsThumb(line.optString("goods_thumb"));
			program.setRepairFlag(line.optInt("is_repair"));
			program.setSupplierName(line.optString("supplier_name"));
			program.setServiceDate(line.optString("service_date"));
			programs.add(program);
		}
		// An empty list shows the no-data layout in place of the list.
		emptyLayout.setVisibility(programs.size() == 0 ? View.VISIBLE : View.GONE);
		cartListView.setVisibility(programs.size() == 0 ? View.GONE : View.VISIBLE);
		// Ticks refer to the previous line objects, so they are cleared and the total is redrawn
		// as 0.
		checkedPrograms.clear();
		cartAdapter.setPrograms(programs);
		showTotal();
	}

	private void showTotal() {
		// Only ticked lines are summed: lines at 25.5 and 30 show 55.5, formatted as yuan.
		double total = 0;
		for (int i = 0; i < checkedPrograms.size(); i++) {
			total += ((OrderInfo) checkedPrograms.get(i)).getPrice();
		}
		totalPriceText.setText(TextFormatUtils.formatYuan(total));
	}

	/**
	 * A line's tick was toggled.
	 */
	@Override
	public final void onProgramAction(OrderInfo program) {
		// contains and remove go by equals, so a second tap on the same line unticks it; the tick
		// order becomes the rec_ids order at checkout.
		if (checkedPrograms.contains(program)) {
			checkedPrograms.remove(program);
		} else {
			checkedPrograms.add(program);
		}
		showTotal();
	}

	/**
	 * A line's choose-shop button or shop area: the merchants serving its goods are listed to pick
	 * a shop and a date (request code 100).
	 */
	@Override
	public final void onChooseShop(int recId, int goodsId, String supplierName,
			int payType, String serviceDate) {
		// Remembered so the chooser's result edits the right line; a later choose tap overwrites
		// it.
		choosingRecId = recId;
		Intent intent = new Intent();
		intent.putExtra("key_intent_goods_id", String.valueOf(goodsId));
		// is_coupon makes the merchant screen a chooser, and is_cart makes it hand back the shop
		// and date without booking.
		intent.putExtra("is_coupon", "yes");
		intent.putExtra("is_cart", "yes");
		startActivityForResultWith(CMYChooseMerchantActivity.class, intent, 100, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser, or one that returns no data, sends nothing.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			requestType = 86;
			showProgress();
			RequestParams params = createRequestParams();
			params.put("ec_id", ecId);
			params.put("rec_id", String.valueOf(choosingRecId));
			// These keys match the extras the merchant chooser puts into its result.
			params.put("supplier_id", data.getStringExtra("key_intent_supplier_id"));
			params.put("supplier_name", data.getStringExtra("key_intent_supplier_name"));
			params.put("service_date", data.getStringExtra("key_intent_supplier_date"));
			ApiClient.requestApi("editCart", params, requestCallback);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cart_submit:
			// Builds a comma list such as "12,15," by tick order; it stays empty only when nothing
			// is ticked.
			String recIds = "";
			for (int i = 0; i < checkedPrograms.size(); i++) {
				recIds += ((OrderInfo) checkedPrograms.get(i)).getRecId() + ",";
			}
			if (TextUtils.isEmpty(recIds)) {
				ToastManager.getInstance().show(R.string.cmy_str_one_choose);
				return;
			}
			requestType = 87;
			showProgress();
			RequestParams params = createRequestParams();
			params.put("ec_id", ecId);
			// The trailing comma is dropped, so ticks on rec_id 12 then 15 send "12,15".
			params.put("rec_ids", TextFormatUtils.removeLastChar(recIds));
			ApiClient.requestApi("cartCheckout", params, requestCallback);
			break;
		}
	}
}
