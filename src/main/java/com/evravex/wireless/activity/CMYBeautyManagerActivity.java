/*
 * Beauty care management screen. It shows the app's current car, loads habit and style options
 * into two grids, and opens the beauty result screen with the chosen option ids. The car summary
 * is read again on every onStart. The options are fetched from meirongOption only while none are
 * loaded. A top-bar action asks the launcher to add a shortcut that reopens this screen with
 * key_from "from_shortcut". With that extra, both the top back button and the hardware back key go
 * to the main screen instead of just finishing. Responses of type 17 and 55 save the car field as
 * the current car and then open the result screen.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.ChoiceAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.CarArchives;
import com.evravex.wireless.service.CartItem;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.util.NetworkUtils;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.CMYGridView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美容养护管理
 * 
 */
public class CMYBeautyManagerActivity extends CMYActivity {

	private CMYGridView habitGrid;
	private CMYGridView styleGrid;
	private TextView brandText;
	private TextView typeText;
	private ImageView carImage;
	private TextView buyTimeText;
	private TextView mileageText;
	/**
	 * Set from the date picker result once it passes the date check.
	 */
	String buyDate;
	String mileage;
	/**
	 * Saved as the current car, and as JSON under "current_car", when a type 17 or 55 response
	 * arrives.
	 */
	CarArchives car;
	private ChoiceAdapter habitAdapter;
	private ChoiceAdapter styleAdapter;
	/**
	 * Maps each select_type to its list of CartItem options. Null or empty means the options still
	 * need to be loaded.
	 */
	private Map optionMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Pull-to-refresh is enabled only if a network is available when the screen is created.
		pullEnabled = NetworkUtils.isNetworkAvailable();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_base);
		initTopBar();
		titleView.setText(R.string.cmy_str_beauty_manager);
		rightTextView.setText("添加快捷方式");
		rightTextView.setOnClickListener(this);
		initScrollView();
		View layout = LayoutInflater.from(context).inflate(
				R.layout.layout_beauty_manager, null);
		brandText = (TextView) layout.findViewById(R.id.car_brand);
		typeText = (TextView) layout.findViewById(R.id.car_type);
		carImage = (ImageView) layout.findViewById(R.id.car_img);
		buyTimeText = (TextView) layout.findViewById(R.id.car_buy_time);
		mileageText = (TextView) layout.findViewById(R.id.car_mileage);
		layout.findViewById(R.id.see_program).setOnClickListener(this);
		layout.findViewById(R.id.select_car_layout).setOnClickListener(this);
		layout.findViewById(R.id.car_right_arrow).setVisibility(View.GONE);
		layout.findViewById(R.id.car_mileage_arrow).setVisibility(View.GONE);
		habitGrid = (CMYGridView) layout.findViewById(R.id.car_habit_gv);
		styleGrid = (CMYGridView) layout.findViewById(R.id.car_style_gv);
		habitAdapter = new ChoiceAdapter(context);
		styleAdapter = new ChoiceAdapter(context);
		habitGrid.setAdapter(habitAdapter);
		styleGrid.setAdapter(styleAdapter);
		scrollView.addView(layout);
		loadOptions();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The car is re-read on every onStart, so a car chosen on the car archives screen appears
		// on return. If there is no current car, the fields are left as they were.
		CarArchives carArchives = CMYApplication.getInstance().getCurrentCar();
		if (carArchives != null) {
			String style = carArchives.getYear();
			String carName = carArchives.getBrandName()
					+ carArchives.getSeriesName()
					+ TextFormatUtils.formatStyleSuffix(style);
			// If the combined brand, series and style text is blank, a prompt string is shown
			// instead.
			brandText.setText(isBlank(carName) ? getResources().getString(
					R.string.cmy_str_guide_textshowcar) : carName);
			String modelName = carArchives.getModelName();
			typeText.setText(isBlank(modelName) ? getResources().getString(
					R.string.cmy_str_guide_text) : modelName);
			// The logo and buy time are set only when non-empty, so empty values leave the views
			// unchanged.
			if (carArchives.getLogoUrl() != null
					&& !TextUtils.isEmpty(carArchives.getLogoUrl())) {
				imageLoader.displayImage(carArchives.getLogoUrl(),
						carImage, displayOptions,null);
			}
			if (carArchives.getBuyTime() != null
					&& !TextUtils.isEmpty(carArchives.getBuyTime())) {
				buyTimeText.setText(TextFormatUtils.yearMonth(carArchives
						.getBuyTime()));
			}
			mileageText.setText(TextFormatUtils.formatDistanceKm(carArchives
					.getMiles()));
		}
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		loadOptions();
	}

	private void loadOptions() {
		// Options are requested only once. After that, a pull-to-refresh just ends the refresh
		// animation.
		if (optionMap == null || optionMap.size() == 0) {
			requestType = 54;
			showProgress();
			RequestParams rp = createRequestParams();
			ApiClient.requestApi("meirongOption", rp, requestCallback);
		} else {
			completeRefresh(pullScrollView);
		}
	}

	@Override
	public final void onResponse(JsonObject result) {
		handleResponse(result);

		switch (requestType) {
		case 54:
			optionMap = new HashMap();
			JsonArray optionArray = result.getJsonArray("data");
			for (int i = 0; i < optionArray.length(); i++) {
				int category = optionArray.optJSONObject(i).optInt("select_type");
				JsonArray options = optionArray.getJsonObject(i).getJsonArray("list");
				List list = new ArrayList();
				for (int j = 0; j < options.length(); j++) {
					CartItem item = new CartItem();
					item.setOptionId(options.getJsonObject(j).optInt("option_id"));
					item.setName(options.getJsonObject(j).optString("option_name"));
					item.setChecked(options.getJsonObject(j).optInt("checked"));
					list.add(item);
				}
				// The int key is autoboxed to an Integer, just like the literal 0 and 1 used in
				// get below, so the lookups find these lists.
				optionMap.put(category, list);
			}
			// The list under key 0 goes to the habit grid and the list under key 1 to the style
			// grid.
			habitAdapter.setItems((List) optionMap.get(0), 0);
			styleAdapter.setItems((List) optionMap.get(1), 1);
			break;
		// Types 17 and 55 are handled the same way: store the car in the app and in preferences,
		// then show the result.
		case 17:
			CMYApplication.getInstance().setCurrentCar(car);
			CMYApplication.getInstance().getPrefStore().putString("current_car", car.toJsonObject().toString());
			showResult();
			break;
		case 55:
			CMYApplication.getInstance().setCurrentCar(car);
			CMYApplication.getInstance().getPrefStore().putString("current_car", car.toJsonObject().toString());
			showResult();
			break;
		}
	}

	/**
	 * Starts the main screen and finishes this one, so leaving a shortcut-launched screen lands on
	 * the main screen.
	 */
	private void goToMain() {
		Intent it = new Intent(this, CMYMainActivity.class);
		startActivity(it);
		overridePendingTransition(R.anim.activity_left_in,
				R.anim.activity_right_in);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.see_program:
			showResult();
			break;
		case R.id.select_car_layout:
			startActivityOf(CMYCarArchivesActivity.class);
			break;
		// Uses the same key_from check as onKeyDown, so the top back button and the hardware back
		// key behave alike.
		case R.id.top_action_back:
			Intent in = getIntent();
			if (in.hasExtra("key_from")
					&& in.getExtras().getString("key_from")
							.equals("from_shortcut")) {
				goToMain();
			} else {
				finish();
			}
			break;
		case R.id.top_action_go_tv:
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// The "duplicate" extra set to false asks the launcher not to add a second copy of the
			// shortcut.
			shortcut.putExtra("duplicate", false);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getResString(R.string.cmy_str_beautydetection));
			Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
					R.drawable.img_cosmet_center);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			// The shortcut reopens this activity class with ACTION_MAIN and key_from
			// "from_shortcut", so back then opens the main screen.
			Intent target = new Intent(this, getClass());
			target.setAction(Intent.ACTION_MAIN);
			target.putExtra("key_from", "from_shortcut");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
			sendBroadcast(shortcut);
			break;
		}
	}

	private void showResult() {
		// Checked habit ids are each followed by a comma, and then the selected style id is
		// appended. For example, habits 4 and 9 with style 12 give "4,9,12". With no style, an
		// invalid position throws and nothing is appended, which leaves "4,9,".
		boolean[] checkedHabit = habitAdapter.getCheckedStates();
		List habitList = habitAdapter.getItems();
		StringBuilder results = new StringBuilder();
		if(checkedHabit != null){
			for(int i=0;i<checkedHabit.length;i++){
				if(checkedHabit[i]){
					CartItem item = (CartItem) habitList.get(i);
					results.append(item.getOptionId()+",");
				}
			}
		}
		List styleList = styleAdapter.getItems();
		int styleChecked = styleAdapter.getSelectedPosition();
		try {
			results.append(((CartItem)styleList.get(styleChecked)).getOptionId());
		} catch (Exception e) {
			// 未选择风格时忽略
		}
		Intent it = new Intent();
		it.putExtra("key_mrpid", results.toString());
		startActivityWithIntent(CMYBeautyResultActivity.class, it);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			// Request 121 returns a mileage, which is stored and shown with formatDistance.
			case 121:
				mileage = data.getExtras().get("intent_cardetail_km").toString();
				mileageText.setText(TextFormatUtils.formatDistance(mileage));
				break;
			case 106:
				if (data.hasExtra("intent_date")) {
					String buyDates = data.getExtras().get("intent_date")
							.toString();
					if (!isBlank(buyDates)) {
						String currentDate = DateUtil.getCurrentDate();
						int compareDate = DateUtil.compareDates(currentDate,
								buyDates);
						// A result of 2 from compareDates shows a toast with today's date and
						// keeps the previous buy date.
						if (compareDate == 2) {
							showToast(getResString(R.string.cmy_str_car_bigdate)
									+ currentDate);
						} else {
							buyDate = buyDates;
							// Only the year and month (the first 7 characters) of the formatted date are shown.
							buyTimeText.setText(DateUtil.formatDate(buyDate).substring(0, 7));
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here and returns true. Other keys go to the superclass.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent in = getIntent();
			if (in.hasExtra("key_from")
					&& in.getExtras().getString("key_from")
							.equals("from_shortcut")) {
				goToMain();
			} else {
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
