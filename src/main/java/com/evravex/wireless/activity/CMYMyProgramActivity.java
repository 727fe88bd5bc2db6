/*
 * Builds the user's service program from getMyProgram, lets the user tick lines and swap a line's
 * combo or goods in a sub-screen, and sends the ticked choices to the cart. The items list, the
 * adapter's tick array and selectedIndex are shared state. The tick array is read by index against
 * items, and onActivityResult edits the line at selectedIndex before the rows and the total are
 * refreshed. Every request goes through requestCallback, and onResponse tells a load from a cart
 * add by requestType.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.common.view.CMYListViewForScrollView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.ProgramAdapter;
import com.evravex.wireless.adapter.ProgramSelectListener;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.service.ProductReview;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * My service program for the items key_pids (getMyProgram, 88): one line per item with a running
 * total of the ticked lines. A maintenance line ("sp") opens its combos (101), a beauty line
 * ("mr") its goods (102); the choice replaces the line. "Buy" puts the ticked combos and goods
 * into the cart (addToCart, 60).
 *
 * A line is a ProductReview: spId is the chosen combo id, goodsIds the csv of chosen goods ids.
 */
public class CMYMyProgramActivity extends CMYActivity implements ProgramSelectListener {

	List items = new ArrayList();
	/**
	 * Index of the line whose sub-screen is open; onActivityResult applies the result to that
	 * line.
	 */
	int selectedIndex;
	private ProgramAdapter adapter;
	private TextView totalText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_my_program);
		initTopBar();
		titleView.setText(R.string.cmy_str_my_program);
		scrollView = (ScrollView) findViewById(R.id.my_program_sv);
		CMYListViewForScrollView programList = (CMYListViewForScrollView) findViewById(R.id.my_program_list);
		adapter = new ProgramAdapter(context);
		adapter.setListener(this);
		programList.setAdapter(adapter);
		programList.setOnItemClickListener(new MyProgramItemClickListener(this));
		totalText = (TextView) findViewById(R.id.my_program_total);
		findViewById(R.id.my_program_buy).setOnClickListener(this);

		Intent in = getIntent();
		// Without key_pids nothing is loaded and the list stays empty.
		if (in.hasExtra("key_pids")) {
			requestType = 88;
			showProgress();
			RequestParams params = createRequestParams();
			params.put("pids", in.getStringExtra("key_pids"));
			params.put("car_model", CMYApplication.getInstance().getCurrentCar().getModel());
			ApiClient.requestApi("getMyProgram", params, requestCallback);
		}
	}

	/**
	 * True for a combo url that cannot be sent to changeSpGoods.
	 */
	static boolean isInvalidUrl(String url) {
		// A url that is empty, or is the literal text "null", counts as invalid.
		return TextUtils.isEmpty(url) || url.equals("null");
	}

	@Override
	public final void onResponse(JsonObject json) {
		handleResponse(json);
		switch (requestType) {
		case 88:
			// A new list replaces the old one, so a reload keeps no earlier lines.
			items = new ArrayList();
			JsonArray data = json.getJsonArray("data");
			for (int i = 0; i < data.length(); i++) {
				JsonObject o = data.getJsonObject(i);
				ProductReview item = new ProductReview();
				item.setType(o.optString("type"));
				item.setTitle(o.optString("title"));
				item.setPrice(o.optDouble("price", 0));
				item.setComboUrl(o.optString("url"));
				item.setPid(o.optString("pid"));
				// A missing sp_id reads as 0, which the buy button treats as no combo chosen.
				item.setSpId(o.optInt("sp_id"));
				item.setGoodsIds(o.optString("goods_ids"));
				items.add(item);
			}
			adapter.setItems(items, true);
			showTotal();
			// Posted to the handler so that it runs after this callback, once the list holds its
			// new rows.
			handler.post(new MyProgramScrollTopTask(this));
			break;
		case 60:
			// The cart id is stored so that the next addToCart call sends it back.
			String ecId = json.getJsonObject("data").getString("ec_id");
			CMYApplication.getInstance().getPrefStore().putString("ec_id", ecId);
			Intent intent = new Intent();
			intent.putExtra("key_from", "from_beauty_program");
			startActivityWithIntent(CMYCartActivity.class, intent);
			// Finished so that Back from the cart skips the program.
			finish();
			break;
		}
	}

	private void showTotal() {
		double total = 0;
		boolean[] selected = adapter.getSelected();
		for (int i = 0; i < items.size(); i++) {
			// Example: lines priced 120.0, 80.5 and 30.0, with the first and third ticked, give a
			// total of 150.0.
			if (selected[i]) {
				total += ((ProductReview) items.get(i)).getPrice();
			}
		}
		onTotalChanged(total);
	}

	@Override
	public final void onTotalChanged(double totalPrice) {
		totalText.setText(TextFormatUtils.formatYuan(totalPrice));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Skips a cancelled pick, a missing result, and an index no longer inside the list, for
		// example after a reload shrank it.
		if (resultCode != RESULT_OK || data == null || selectedIndex >= items.size()) {
			return;
		}
		ProductReview item = (ProductReview) items.get(selectedIndex);
		if (requestCode == 101) {
			// A combo pick replaces the line's combo id, title and price.
			item.setSpId(data.getIntExtra("key_intent_sp_id", 0));
			item.setTitle(data.getStringExtra("key_intent_title"));
			item.setPrice(data.getDoubleExtra("key_price", 0));
		} else if (requestCode == 102) {
			// A goods pick replaces the line's goods id csv and sets its price to the picked
			// goods' total.
			item.setGoodsIds(data.getStringExtra("key_intent_goods_id"));
			item.setPrice(data.getDoubleExtra("key_total_price", 0));
		} else {
			return;
		}
		// Refreshes the rows and the total to show the edited line.
		adapter.setItems(items, false);
		showTotal();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.my_program_buy:
			boolean[] selected = adapter.getSelected();
			String goodsIds = "";
			String spList = "";
			for (int i = 0; i < items.size(); i++) {
				ProductReview item = (ProductReview) items.get(i);
				if (!selected[i]) {
					continue;
				}
				// A combo line counts only with a combo id above 0, and a goods line only with
				// goods ids; any other ticked line adds nothing.
				if (item.getType().equals("sp") && item.getSpId() > 0) {
					// Each append leaves a trailing comma, which is why both lists go through
					// removeLastChar below. Ticked combo 12 and goods "5,7" give spList "12," and
					// goodsIds "5,7,", sent as "12" and "5,7".
					spList += item.getSpId() + ",";
				} else if (item.getType().equals("mr") && !TextUtils.isEmpty(item.getGoodsIds())) {
					goodsIds += item.getGoodsIds() + ",";
				}
			}
			// At least one of the two lists must be non-empty; otherwise the user is asked to
			// choose something and nothing is sent.
			if (TextUtils.isEmpty(goodsIds) && TextUtils.isEmpty(spList)) {
				ToastManager.getInstance().show(R.string.cmy_str_one_choose);
				return;
			}
			requestType = 60;
			showProgress();
			RequestParams params = createRequestParams();
			params.put("ec_id", CMYApplication.getInstance().getPrefStore().getString("ec_id", ""));
			params.put("car_model", CMYApplication.getInstance().getCurrentCar().getModel());
			params.put("goods_ids", TextUtils.isEmpty(goodsIds) ? "" : TextFormatUtils.removeLastChar(goodsIds));
			params.put("splist", TextUtils.isEmpty(spList) ? "" : TextFormatUtils.removeLastChar(spList));
			ApiClient.requestApi("addToCart", params, requestCallback);
			break;
		}
	}
}
