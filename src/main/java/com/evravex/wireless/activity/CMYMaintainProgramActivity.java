/*
 * Shows the goods of a maintenance program in a pull-to-refresh list. The intent picks the
 * request: key_mrpid leads to "meirongGoods" with the program id plus the current car's mileage
 * and buy time (requestType 59); otherwise key_intent_type leads to "baoyangCenter" with the car
 * model and that type (requestType 12). onResponse switches on requestType, so it must be set
 * before each request. Both list replies go to showList, and a reply of type 60 stores its ec_id
 * and opens the cart.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.CarArchives;
import com.loopj.android.http.RequestParams;

public class CMYMaintainProgramActivity extends CMYBaseCenterActivity {

	private TextView headTitleText;

	private TextView headContextText;

	private int intentType;

	private String mrpId;

	private TextView programTitle1;

	private FrameLayout programTitle2Layout;

	private View rootView;

	/**
	 * Set only when key_mrpid is absent, so key_mrpid wins if both extras are given; with neither
	 * extra, onRefresh takes the mrpid branch with mrpId unset.
	 */
	private boolean hasIntentType = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(context).inflate(
				R.layout.cmy_activity_maintain_program, null);
		setContentView(rootView);
		Intent in = getIntent();
		if (in.hasExtra("key_mrpid")) {
			mrpId = in.getExtras().getString("key_mrpid");
		} else if (in.hasExtra("key_intent_type")) {
			hasIntentType = true;
			intentType = in.getExtras().getInt("key_intent_type");
		}
		loadContent();
	}

	@Override
	protected final void loadContent() {
		initTopBar();
		titleView.setText(R.string.cmy_str_maintain_program);
		listView = (PullToRefreshListView) findViewById(R.id.maintain_program_list);
		goodsListView = listView.getRefreshableView();
		initListView();
		initViews(rootView);
		programTitle1 = (TextView) findViewById(R.id.maintain_program_title1);
		programTitle2Layout = (FrameLayout) findViewById(R.id.maintain_program_title2);
		headTitleText = (TextView) findViewById(R.id.head_title);
		headContextText = (TextView) findViewById(R.id.head_context);
		// Called last because onRefresh uses the views found above.
		onRefresh();
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		// Once defaultItems holds items, a pull only calls completeRefresh and sends no request.
		if (defaultItems != null && defaultItems.size() != 0) {
			completeRefresh(listView);
		} else {
			if (hasIntentType) {
				programTitle1.setVisibility(View.GONE);
				programTitle2Layout.setVisibility(View.VISIBLE);
				// Types other than 1 and 2 leave the header texts as the layout sets them, but the
				// request is still sent.
				if (intentType == 1) {
					headTitleText.setText(R.string.cmy_str_recommend_maintain);
					headContextText.setText(R.string.cmy_str_maintain_program);
				} else if (intentType == 2) {
					headTitleText.setText(R.string.cmy_str_recommend_deep);
					headContextText.setText(R.string.cmy_str_maintain_program);
				}
				requestType = 12;
				showProgress();
				RequestParams params = createRequestParams();
				params.put("car_model", CMYApplication.getInstance()
						.getCurrentCar().getModel());
				params.put("type", String.valueOf(intentType));
				ApiClient.requestApi("baoyangCenter", params,
						requestCallback);
				// Returns so that the mrpid request below is not sent as well.
				return;
			}
			programTitle1.setVisibility(View.VISIBLE);
			programTitle2Layout.setVisibility(View.GONE);
			requestType = 59;
			showProgress();
			RequestParams params = createRequestParams();
			CarArchives carArchives = CMYApplication.getInstance()
					.getCurrentCar();
			String  currentMiles = carArchives.getMiles();
			String carBuyTime = carArchives.getBuyTime();
			params.put("mrpid", mrpId);
			params.put("current_miles", currentMiles);
			params.put("car_buy_time", carBuyTime);
			ApiClient.requestApi("meirongGoods", params,
					requestCallback);
		}
	}

	@Override
	public final void onResponse(JsonObject json) {
		handleResponse(json);
		switch (requestType) {
		case 12:
			showList(json);
			break;
		case 59:
			showList(json);
			break;
		// The ec_id is saved to the preference store before the cart opens, and finish() then
		// closes this screen.
		case 60:
			JsonObject data = json.getJsonObject("data");
			String ecId = data.getString("ec_id");
			CMYApplication.getInstance().getPrefStore()
					.putString("ec_id", ecId);
			Intent intent = new Intent();
			intent.putExtra("key_from", "from_beauty_program");
			startActivityWithIntent(CMYCartActivity.class, intent);
			finish();
			break;
		}

	}
}
