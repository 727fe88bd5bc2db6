/*
 * Lists the combos a caller can pick from and returns the one picked. When the intent carries a
 * URL, onCreate posts it to the "changeSpGoods" API. onResponse turns each entry of the reply's
 * data array into a ProductReview that holds a list of Store fittings, then hands the list to
 * ComboAdapter. The adapter calls onComboChosen through ComboChooseListener, which sends the
 * chosen ids, title and price back as a RESULT_OK result and closes the screen.
 */
package com.evravex.wireless.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.ComboAdapter;
import com.evravex.wireless.adapter.ComboChooseListener;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.service.Store;
import com.evravex.wireless.service.ProductReview;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CMYMaintainComboActivity extends CMYActivity implements
		ComboChooseListener {

	private ComboAdapter adapter;

	/**
	 * Rebuilt from scratch on each response, and passed to the adapter only when the reply has at
	 * least one combo.
	 */
	private List combos;

	private ListView comboList;

	/**
	 * The calling activity reads these four extras keys from the result; finish() right after
	 * setResult ends this screen so that result is delivered.
	 */
	@Override
	public final void onComboChosen(int spId, int spPid, String title,
			double price) {
		Intent intent = new Intent();
		intent.putExtra("key_intent_sp_id", spId);
		intent.putExtra("key_intent_sp_pid", spPid);
		intent.putExtra("key_intent_title", title);
		intent.putExtra("key_price", price);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_maintain_combo);

		initTopBar();
		comboList = (ListView) findViewById(R.id.combo_list);
		adapter = new ComboAdapter(context);
		// Without this registration, choices made in the adapter's rows would never reach
		// onComboChosen.
		adapter.setListener(this);
		comboList.setAdapter(adapter);
		Intent in = getIntent();
		// Without the URL extra no request is made, so the title stays unset and the list stays
		// empty.
		if (in.hasExtra("key_intent_url")) {
			titleView.setText(R.string.cmy_str_maintain_combo);
			String url = in.getExtras().getString("key_intent_url");
			showProgress();
			RequestParams params = createRequestParams();
			params.put("url", url);
			ApiClient.requestApi("changeSpGoods", params,
					requestCallback);
		}
	}

	/**
	 * 配件商品列表
	 */
	@Override
	public final void onResponse(JsonObject json) {
		handleResponse(json);
		combos = new ArrayList();
		JsonArray data = json.getJsonArray("data");
		// On an empty data array only a toast appears, and the adapter keeps whatever items it
		// already had.
		if (data.length() == 0) {
			ToastManager.getInstance().show(R.string.cmy_str_no_data);
		} else {
			for (int i = 0; i < data.length(); i++) {
				JsonObject combo = data.getJsonObject(i);
				ProductReview product = new ProductReview();
				product.setSpPid(combo.getInt("sp_pid"));
				product.setComboTitle(combo.getString("title"));
				product.setSpId(combo.getInt("sp_id"));
				product.setPrice(combo.getDouble("price"));
				JsonArray fittings = combo.getJsonArray("fitting");
				List inner = new ArrayList();
				for (int j = 0; j < fittings.length(); j++) {
					JsonObject fitting = fittings.getJsonObject(j);
					Store item = new Store();
					// Each optional text field falls back to "" when it is blank or the text
					// "null", so Store never gets either value; the numeric fields price,
					// marketProfits and quantity are read as they come.
					if (isValidText(fitting.getString("fitting_name"))) {
						item.setName(fitting.getString("fitting_name"));
					} else {
						item.setName("");
					}
					item.setPrice(fitting.getDouble("price"));
					item.setMarketProfits(fitting.getDouble("marketProfits"));
					if (isValidText(fitting.getString("img"))) {
						item.setImage(fitting.getString("img"));
					} else {
						item.setImage("");
					}
					item.setQuantity(fitting.getInt("quantity"));
					if (isValidText(fitting.getString("f_model"))) {
						item.setModel(fitting.getString("f_model"));
					} else {
						item.setModel("");
					}
					if (isValidText(fitting.getString("params"))) {
						item.setParams(fitting.getString("params"));
					} else {
						item.setParams("");
					}
					if (isValidText(fitting.getString("bc_id"))) {
						item.setBcId(fitting.getString("bc_id"));
					} else {
						item.setBcId("");
					}
					if (isValidText(fitting.getString("brand_name"))) {
						item.setBrandName(fitting.getString("brand_name"));
					} else {
						item.setBrandName("");
					}
					if (isValidText(fitting.getString("profits"))) {
						item.setProfits(fitting.getString("profits"));
					} else {
						item.setProfits("");
					}
					if (isValidText(fitting.getString("oil_litre"))) {
						item.setOilLitre(fitting.getString("oil_litre"));
					} else {
						item.setOilLitre("");
					}
					inner.add(item);
				}
				product.setFittings(inner);
				combos.add(product);
			}
			adapter.setItems(combos);
		}
	}

	/**
	 * True only for a non-null, non-empty string other than the exact text "null"; for example
	 * "null" and "" give false, while "NULL" gives true.
	 */
	private static boolean isValidText(String str) {
		return (str != null && !TextUtils.isEmpty(str) && !str.equals("null"));
	}
}
