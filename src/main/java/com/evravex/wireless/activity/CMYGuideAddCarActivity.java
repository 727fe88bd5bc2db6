/*
 * Shows the app's current car and collects its mileage and purchase date before sending the user
 * to the maintenance result screen. onCreate picks the wording from the launch source, and onStart
 * fills the views from the shared current car. The mileage and date rows open helper screens, and
 * their results come back through onActivityResult into the mileage and buyDate fields. The add
 * button checks both values, then either saves the car locally or posts it with addCarStorage and
 * finishes in onResponse. The back button and back key both clear the guide source, and a screen
 * opened from the launcher shortcut returns to the main activity.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.CarArchives;
import com.evravex.wireless.pop.SelectDatePopupWindow;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

// 选择保养品牌车型页面
public class CMYGuideAddCarActivity extends CMYActivity {

	private ImageView backButton = null;

	private TextView titleText = null;

	private ImageView carImage = null;

	private TextView brandText = null;

	private TextView typeText = null;

	private RelativeLayout mileageLayout = null;

	private RelativeLayout dateLayout = null;

	private RelativeLayout selectCarLayout = null;

	private Button addCarButton = null;

	private TextView dateText = null;

	private TextView mileageText = null;

	/**
	 * Raw purchase-time string, loaded from the current car in onStart or set by the date picker
	 * result; the add button and openDatePicker copy it into submitBuyTime.
	 */
	private String buyDate = "";

	/**
	 * Raw mileage string, kept unformatted for submission; only the text shown on screen goes
	 * through formatDistance.
	 */
	private String mileage = "";

	/**
	 * Model year of the current car; openDatePicker parses it as an integer, so it must hold
	 * digits whenever it is non-empty.
	 */
	private String carYear = "";

	/**
	 * Launch source from the "key_from" extra, defaulting to "plan"; "from_car_type" switches the
	 * title and button wording and hides the shortcut action, and the local-save path forwards the
	 * value to the result screen.
	 */
	private String fromSource = "";

	/**
	 * Set when the mileage editor returns, so that one following onStart does not reload the
	 * stored car over the newly entered mileage; that onStart clears it again.
	 */
	private boolean skipRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.hasExtra("key_from")) {
			fromSource = intent.getExtras().getString(
					"key_from");
		} else {
			fromSource = "plan";
		}
		setContentView(R.layout.cmy_activity_guide_add);
		backButton = (ImageView) findViewById(R.id.top_action_back);
		titleText = (TextView) findViewById(R.id.top_action_title);
		carImage = (ImageView) findViewById(R.id.car_img);
		brandText = (TextView) findViewById(R.id.car_brand);
		typeText = (TextView) findViewById(R.id.car_type);
		mileageLayout = (RelativeLayout) findViewById(R.id.car_mileage_layout);
		dateLayout = (RelativeLayout) findViewById(R.id.car_date_layout);
		selectCarLayout = (RelativeLayout) findViewById(R.id.select_car_layout);
		dateText = (TextView) findViewById(R.id.car_date);
		mileageText = (TextView) findViewById(R.id.car_mileage);
		addCarButton = (Button) findViewById(R.id.cmy_addcar_button);
		// Reached from the car-type flow, the screen reads as "add car"; from any other source it
		// reads as the maintenance manager and also offers the shortcut action below.
		if (fromSource.equals("from_car_type")) {
			titleText.setText(R.string.cmy_str_guide_addcarinfo);
			addCarButton.setText(R.string.cmy_str_guide_addcar);
		} else {
			titleText.setText(R.string.cmy_str_maintain_manager);
			addCarButton.setText(R.string.cmy_str_beauty_manager_see);
		}

		initTopBar();
		if (!fromSource.equals("from_car_type")) {
			rightTextView.setText("创建快捷方式");
			rightTextView.setOnClickListener(this);
		}
		backButton.setOnClickListener(this);
		selectCarLayout.setOnClickListener(this);
		mileageLayout.setOnClickListener(this);
		mileageText.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		dateText.setOnClickListener(this);
		addCarButton.setOnClickListener(this);
		mileageText.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebuilds every view from CMYApplication's current car, so changes made on other screens
		// such as the car archives show up when the user comes back.
		if (!skipRefresh) {
			CarArchives car = CMYApplication.getInstance().getCurrentCar();
			carYear = car.getYear();
			buyDate = car.getBuyTime();
			String title = car.getBrandName();
			String carType = car.getSeriesName();
			carYear = car.getYear();

			// The heading joins brand, series and the formatted year suffix; if the result is
			// blank, a prompt to choose a car is shown instead.
			title += carType + TextFormatUtils.formatStyleSuffix(carYear);

			if (!isBlank(title))
				brandText.setText(title);
			else
				brandText.setText(getResources().getString(
						R.string.cmy_str_guide_textshowcar));

			String style = car.getModelName();
			if (!isBlank(style))
				typeText.setText(style);
			else
				typeText.setText(getResources().getString(
						R.string.cmy_str_guide_text)); // 未添加车型时的提示

			if (!TextUtils.isEmpty(car.getLogoUrl())) {
				imageLoader.displayImage(car.getLogoUrl(), carImage, displayOptions, null);
			}

			// Stored buy time and miles are shown only when the guide source is not
			// "car_archives".
			String source = CMYApplication.getInstance().getGuideSource();
			if (TextUtils.isEmpty(source) || !source.equals("car_archives")) {
				String time = car.getBuyTime();
				if (!isBlank(time)) {
					buyDate = time;
					// Only the year and month (the first 7 characters) of the formatted date are shown. A raw value of
					// 8 characters or fewer shows the error toast instead.
					if (!TextUtils.isEmpty(buyDate) && buyDate.length() > 8) {
						dateText.setText(DateUtil.formatDate(buyDate)
								.substring(0, 7));
					} else {
						showToast("对不起，选择时间出现异常，请重新选择~");
					}
				}

				// Stored miles replace the mileage field only when non-blank, so an empty stored
				// value leaves the earlier text as it was.
				String miles = car.getMiles();
				if (!isBlank(miles)) {
					mileage = miles;
					mileageText.setText(TextFormatUtils
							.formatDistance(mileage));
				}
			}
		} else {
			skipRefresh = false;
		}
	}

	/**
	 * Used when the screen was opened from the launcher shortcut, where finishing alone would
	 * leave no app screen underneath.
	 */
	private void goToMain() {
		startActivityOf(CMYMainActivity.class);
		finish();
	}

	/**
	 * 点击事件统一处理
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Clears the guide source before leaving. A screen opened with "from_shortcut" goes
		// to the main activity instead of only finishing.
		case R.id.top_action_back:
			// 返回保养模块首页
			Intent intent = getIntent();
			CMYApplication.getInstance().setGuideSource("");
			if (intent.hasExtra("key_from")) {
				String from = intent.getExtras().getString(
						"key_from");
				if (from.equals("from_shortcut")) {
					goToMain();
					return;
				}
			}
			finish();
			break;
		case R.id.select_car_layout:
			startActivityOf(CMYCarArchivesActivity.class);
			break;
		case R.id.car_mileage_layout:
			openMileageEditor();
			break;
		case R.id.car_mileage:
			openMileageEditor();
			break;
		case R.id.car_date_layout:
			openDatePicker();
			break;
		case R.id.car_date:
			openDatePicker();
			break;
		case R.id.cmy_addcar_button:
			// Submission runs in this order: network check, then mileage, then purchase time. Each
			// failed check shows a toast and returns before anything is saved.
			if (!isNetworkAvailable()) {
				ToastManager.getInstance().show(R.string.cmy_str_net_not_available);
				return;
			}
			// These values go into fields rather than locals because onResponse reads them after
			// the server call returns.
			submitMileage = mileage;
			carInfo = CMYApplication.getInstance().getCurrentCar();
			if (isBlank(submitMileage)) {
				// 缺少行驶里程
				ToastManager.getInstance().show(R.string.cmy_str_need_mile);
				return;
			}
			submitBuyTime = buyDate;
			if (isBlank(submitBuyTime)) {
				// 缺少购车时间
				ToastManager.getInstance().show(R.string.cmy_str_need_buytime);
				return;
			}
			// 需要先判断当前想添加的车型是否与已经添加过的车型相同
			boolean samecar = false;
			// Compares the chosen model with the car saved in the "current_car" preference; an
			// empty preference, unparsable JSON or any other exception leaves samecar false.
			String model = carInfo.getModel();
			String carJson = (String) CMYApplication.getInstance().getPrefStore()
					.get("current_car", "");
			if (!TextUtils.isEmpty(carJson)) {
				try {
					JSONObject json = new JSONObject(carJson);
					CarArchives currentcar = new CarArchives(json);
					String currentmodel = currentcar.getModel();
					if (currentmodel.equals(model))
						samecar = true; // 相同保养车型
				} catch (Exception e) {
				}
			}

			// Miles and buy time are written onto carInfo before the branch, so both the local
			// path and the server path save them.
			carInfo.setMiles(submitMileage);
			carInfo.setBuyTime(submitBuyTime);
			// An unchanged model or a logged-out user skips the server: the car is stored in
			// memory and in preferences, and the result screen opens at once.
			if (samecar || !isLoggedIn()) {
				CMYApplication.getInstance().setCurrentCar(carInfo);
				CMYApplication
						.getInstance()
						.getPrefStore()
						.put("current_car",
								carInfo.toJsonObject().toString());
				// 保存当前车型

				Intent intentcar = new Intent();
				intentcar.putExtra("car_model", CMYApplication
						.getInstance().getCurrentCar().getModel());
				intentcar.putExtra("car_buytime", submitBuyTime);
				intentcar.putExtra("car_currentmiles", submitMileage);
				intentcar.putExtra(
						"key_from", fromSource);
				// CLEAR_TOP removes any screens above an existing result screen in the task
				// instead of stacking another copy.
				intentcar.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityWithIntent(CMYMaintainResultActivity.class,
						intentcar);
				finish();
			} else {
				// A logged-in user with a different model gets a server call; the car is only
				// stored locally in onResponse, after the reply arrives.
				showProgress();
				RequestParams params = createRequestParams();
				params.put("car_model",
						CMYApplication.getInstance().getCurrentCar()
								.getModel()); // 车型编号
				params.put("current_miles", submitMileage);
				if (!isBlank(submitBuyTime)) {
					params.put("car_buy_time", submitBuyTime);
				}
				ApiClient.requestApi("addCarStorage", params,
						this.requestCallback);
			}
			break;
		case R.id.top_action_go_tv:
			// 创建快捷方式
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");

			// 快捷方式的名称
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "保养检测");
			shortcut.putExtra("duplicate", false); // 不允许重复创建

			// The shortcut relaunches this activity with "key_from" set to "from_shortcut", which
			// is what makes back go to the main activity.
			Intent shortcutIntent = new Intent(this, getClass())
					.setAction(Intent.ACTION_MAIN);
			// Back from a screen opened by the shortcut goes to the main screen.
			shortcutIntent.putExtra("key_from", "from_shortcut");

			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

			// 快捷方式的图标
			Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
					.fromContext(this, R.drawable.img_maintain_center);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			sendBroadcast(shortcut);
			break;
		}
	}

	/**
	 * carInfo, submitMileage and submitBuyTime are set by the add button and the date picker and
	 * read by onResponse.
	 */
	CarArchives carInfo;

	String submitMileage;

	String submitBuyTime;

	/**
	 * Opens the edit screen seeded with the current mileage under request code 121; case 121 of
	 * onActivityResult reads the answer.
	 */
	private void openMileageEditor() {
		Intent intent = new Intent();
		intent.putExtra("intent_cardetail_km", mileage);
		startActivityForResultWith(CMYEditActivity.class, intent,
				121, true);
	}

	/**
	 * The earliest purchase year offered is one year before the model year: carYear "2015" gives
	 * minYear 2014. With no buy time yet, the picker starts at "2014" plus the month-day resource
	 * string. The request uses code 106. An empty carYear shows the no-car toast instead.
	 */
	private void openDatePicker() {
		submitBuyTime = buyDate;
		if (null != carYear && !TextUtils.isEmpty(carYear)) {
			int minYear = Integer.parseInt(carYear) - 1;
			String buyTime = submitBuyTime;
			if (isBlank(buyTime)) {
				buyTime = minYear + getResString(R.string.cmy_str_month_day);
			}
			Intent intent = new Intent();
			intent.putExtra("intent_date",
					buyTime);
			intent.putExtra("min_time", String.valueOf(minYear));
			startActivityForResultWith(SelectDatePopupWindow.class, intent,
					106, false);
		} else {
			// 车型为空 无法选择购车时间
			ToastManager.getInstance().show(R.string.cmy_str_carnull);
		}
	}

	/**
	 * Handles the addCarStorage reply. It saves carInfo as the current car and into preferences,
	 * as the local path does, and then opens the result screen. A non-empty guide source also
	 * marks the application ready. "plan" adds CLEAR_TOP, "car_archives" passes the source on as
	 * "key_from", and "go_guide" adds nothing.
	 */
	@Override
	public final void onResponse(JsonObject json) {
		handleResponse(json);
		CMYApplication.getInstance().setCurrentCar(carInfo);
		CMYApplication.getInstance().getPrefStore()
				.put("current_car", carInfo.toJsonObject().toString());

		String source = CMYApplication.getInstance().getGuideSource();
		Intent intent = new Intent();
		intent.putExtra("car_model", CMYApplication.getInstance()
				.getCurrentCar().getModel());
		intent.putExtra("car_buytime", submitBuyTime);
		intent.putExtra("car_currentmiles", submitMileage);
		if (!TextUtils.isEmpty(source)) {
			CMYApplication.getInstance().setReady(true);
			if (source.equals("go_guide")) {
			} else if (source.equals("plan")) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else if (source.equals("car_archives")) {
				intent.putExtra("key_from",
						source);
			}
		}
		startActivityWithIntent(CMYMaintainResultActivity.class, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A date result must be at least 9 characters long; only the first 7 characters of its
		// formatted form are shown, while buyDate keeps the full value for submission.
		case 106: {
			if (resultCode == RESULT_OK) {
				if (data.hasExtra("intent_date")) {
					String selectTime = data.getExtras()
							.get("intent_date")
							.toString();
					if (!isBlank(selectTime)) {
						buyDate = selectTime;
						if (!TextUtils.isEmpty(buyDate)
								&& buyDate.length() >= 9) {
							dateText.setText(DateUtil.formatDate(selectTime)
									.substring(0, 7));
						} else {
							showToast("对不起，选择时间出现异常，请重新选择~");
						}
					}
				}
			}
			break;
		}
		case 121:
			if (resultCode == RESULT_OK && null != data
					&& data.hasExtra("intent_cardetail_km")) {
				// String.valueOf accepts whatever type the editor put in the extra; a blank result
				// shows empty text while still replacing mileage.
				mileage = String.valueOf(data.getExtras().get(
						"intent_cardetail_km"));
				String validvalue = "";

				if (!isBlank(mileage))
					validvalue = TextFormatUtils.formatDistance(mileage);
				mileageText.setText(validvalue);
				skipRefresh = true;
			}
			break;
		}
	}
   
	/**
	 * Same exit path as the top back button. It returns true, so the default back handling never
	 * runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CMYApplication.getInstance().setGuideSource("");
			Intent intent = getIntent();
			if (intent.hasExtra("key_from")) {
				String from = intent.getExtras().getString(
						"key_from");
				if (from.equals("from_shortcut")) {
					goToMain();
					return true;
				}
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
