/*
 * Runs a maintenance check for a car passed in by intent extras, shows the checked items in three
 * lists and animates a round progress ring toward 100 minus the returned score. onCreate builds
 * the views and calls onRefresh, which posts the doCareDetect request. onResponse sorts the
 * returned items by status, fills the title and tip texts, sets progressTarget and starts run on a
 * new thread. run waits for pendingCount to reach zero, steps the ring up to progressTarget and
 * then posts ResetViewsTask to the UI thread. Opening the plan, by button or list item, is refused
 * until dataReady is set through markDataReady, and goes through login first when the user is not
 * logged in.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.common.view.CMYListViewForScrollView;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.MaintainResultAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.service.MaintainResult;
import com.evravex.wireless.util.NetworkUtils;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.RoundProgressBar;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

/**
 * Implements Runnable so onResponse can start the ring animation with new Thread(this); run is
 * that worker.
 */
public class CMYMaintainResultActivity extends CMYActivity implements AdapterView.OnItemClickListener, Runnable {

	RoundProgressBar progressBar = null;

	private ImageView unknownArrow = null;
	private ImageView keepArrow = null;

	private boolean unknownExpanded = false;
	private boolean keepExpanded = false;
	private String fromSource;

	TextView statusText;
	private CMYListViewForScrollView keepList, unknownList, seriousList;
	MaintainResultAdapter keepAdapter, unknownAdapter, seriousAdapter;

	private TextView resultTitleText;

	private TextView buyTimeText;
	private TextView mileageText;

	private TextView unknownTip, keepTip;

	private int driverType;

	private String buyTime;
	private String carModel;
	private String currentMiles;

	/**
	 * Value the ring stops at, set by onResponse to 100 minus the score; it stays 0 until a
	 * response arrives, so resetProgress clamps every value to 0 before then.
	 */
	private int progressTarget = 0;

	private ImageView mileageEditIcon;

	/**
	 * Cleared by onRefresh and set by onReload and at the start of run.
	 */
	AtomicBoolean animating = new AtomicBoolean();

	List<MaintainResult> keepItems = new ArrayList<MaintainResult>();
	List<MaintainResult> unknownItems = new ArrayList<MaintainResult>();
	List<MaintainResult> seriousItems = new ArrayList<MaintainResult>();

	/**
	 * run busy-waits until this is zero before it starts stepping the ring.
	 */
	int pendingCount = 0;
	int progress = 0;

	/**
	 * Set only through markDataReady; while it is false the plan button and list item clicks only
	 * show a wait toast.
	 */
	boolean dataReady;

	// 根据得分显示检测结论
	static void showResultStatus(CMYMaintainResultActivity activity, int score) {
		int resId = R.string.cmy_str_result_commmon;
		// Scores 0 to 70 give the serious text, 71 to 99 the common text and exactly 100 the fine
		// text; for example 70 is serious and 71 is common.
		if (score < 71) {
			resId = R.string.cmy_str_result_serious;
		} else if (score == 100) {
			resId = R.string.cmy_str_result_fine;
		}
		activity.statusText.setText(resId);
		activity.statusText.setVisibility(View.VISIBLE);
	}

	/**
	 * The return value is always true and carries nothing beyond the flag.
	 */
	static boolean markDataReady(CMYMaintainResultActivity activity) {
		activity.dataReady = true;
		return true;
	}

	// Ends the ring at the given step, never past the target.
	final void resetProgress(int value) {
		// For example with progressTarget 15, a value of 20 sets the ring to 15 and a value of 9
		// sets it to 9.
		progressBar.setProgress(value > progressTarget ? progressTarget : value);
	}

	// Lists are filled: shows the conclusion and lets the plan open.
	final void refreshLists() {
		// 100 minus progressTarget gives the score back, because onResponse sets progressTarget to
		// 100 minus score; a target of 15 shows the status for 85, the common text.
		showResultStatus(this, 100 - progressTarget);
		markDataReady(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This is assigned before super.onCreate, so any base setup that reads it already sees the
		// value. Pulling is enabled only while a network is available.
		pullEnabled = NetworkUtils.isNetworkAvailable();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cmy_activity_base);

		Intent from = getIntent();

		if (from.hasExtra("key_from")) {
			fromSource = from.getStringExtra("key_from");
		}

		initTopBar();
		findViewById(R.id.top_layout)
				.setBackgroundResource(R.drawable.img_bg_plan_result_top);
		backImage.setImageResource(R.drawable.img_back_white);
		titleView.setTextColor(getResources().getColor(R.color.cmy_white));
		titleView.setText(R.string.cmy_str_maintain_result);

		initScrollView();

		View child = LayoutInflater.from(context).inflate(
				R.layout.layout_maintain_result, null);
		progressBar = (RoundProgressBar) child
				.findViewById(R.id.roundProgressBar);

		statusText = (TextView) child.findViewById(R.id.maintain_result_status);
		resultTitleText = (TextView) child
				.findViewById(R.id.maintain_result_title);

		buyTimeText = (TextView) child.findViewById(R.id.car_buy_time);
		mileageText = (TextView) child.findViewById(R.id.car_mileage);

		unknownArrow = (ImageView) child.findViewById(R.id.image_show);
		keepArrow = (ImageView) child.findViewById(R.id.maintain_result_keep_iv);

		mileageEditIcon = (ImageView) child.findViewById(R.id.car_mileage_iv);
		mileageEditIcon.setImageResource(R.drawable.modify_blue);
		mileageEditIcon.setOnClickListener(this);

		unknownTip = (TextView) child
				.findViewById(R.id.maintain_result_tip_unknown);
		keepTip = (TextView) child.findViewById(R.id.maintain_result_tip_keep);

		child.findViewById(R.id.maintain_result_see).setOnClickListener(this);

		child.findViewById(R.id.maintain_result_unknown_layout)
				.setOnClickListener(this);
		child.findViewById(R.id.maintain_result_keep_layout)
				.setOnClickListener(this);

		keepList = (CMYListViewForScrollView) child
				.findViewById(R.id.maintain_result_status1);
		unknownList = (CMYListViewForScrollView) child
				.findViewById(R.id.maintain_result_status2);
		seriousList = (CMYListViewForScrollView) child
				.findViewById(R.id.maintain_result_status3);

		// driverType is still 0 here, because it is only read from the response later, so all
		// three adapters are built with 0.
		keepAdapter = new MaintainResultAdapter(context, driverType);
		unknownAdapter = new MaintainResultAdapter(context, driverType);
		seriousAdapter = new MaintainResultAdapter(context, driverType);

		keepList.setAdapter(keepAdapter);
		keepList.setDividerHeight(0);
		keepList.setCacheColorHint(0);

		unknownList.setAdapter(unknownAdapter);
		unknownList.setDividerHeight(0);
		unknownList.setCacheColorHint(0);

		seriousList.setAdapter(seriousAdapter);
		seriousList.setDividerHeight(0);
		seriousList.setCacheColorHint(0);

		keepList.setOnItemClickListener(this);
		unknownList.setOnItemClickListener(this);
		seriousList.setOnItemClickListener(this);

		// The first toggle sets keepExpanded to true, which hides the keep list, so that list
		// starts collapsed with the normal arrow image.
		child.findViewById(R.id.maintain_result_keep_layout).performClick();

		scrollView.addView(child);

		onRefresh();
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();

		animating.set(false);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText("正在检测");

		// Fresh empty lists go to all three adapters so rows from an earlier result disappear
		// while the request runs.
		keepItems = new ArrayList<MaintainResult>();
		unknownItems = new ArrayList<MaintainResult>();
		seriousItems = new ArrayList<MaintainResult>();

		keepAdapter.setItems(keepItems);
		unknownAdapter.setItems(unknownItems);
		seriousAdapter.setItems(seriousItems);

		Intent from = getIntent();

		if (from.hasExtra("car_buytime")) {

			progressDisabled = true;
			showProgress();

			RequestParams params = createRequestParams();

			buyTime = from.getExtras().getString("car_buytime");
			carModel = from.getExtras().getString("car_model");
			currentMiles = from.getExtras().getString("car_currentmiles");

			if (!TextUtils.isEmpty(buyTime))
				buyTimeText.setText(buyTime.substring(0, 7));

			mileageText.setText(TextFormatUtils.formatDistance(currentMiles));

			if (!isLoggedIn()) {
				// Only a request made without login sends the car model; the repeat in
				// onActivityResult omits it as well.
				params.put("car_model", carModel);
			}
			params.put("miles", currentMiles);
			params.put("buytime", buyTime);

			ApiClient.requestApi("doCareDetect", params, requestCallback);

			// The ProgressRunnable thread is started only when the application reports ready.
			if (CMYApplication.getInstance().isReady()) {
				new Thread(new ProgressRunnable(this)).start();
			}

		} else {
			ToastManager.getInstance().show(R.string.cmy_str_param_error);
		}
	}

	@Override
	public final void onReload() {
		animating.set(true);
		// animating is set at once, while the ReloadRunnable runs on the handler one second later.
		handler.postDelayed(new ReloadRunnable(this), 1000);
	}

	@Override
	public final void onResponse(JsonObject response) {
		handleResponse(response);

		int total = 0, serious = 0, score = 0;

		keepItems = new ArrayList<MaintainResult>();
		unknownItems = new ArrayList<MaintainResult>();
		seriousItems = new ArrayList<MaintainResult>();

		JsonObject data = response.getJsonObject("data");
		// testresult holds a JSON array as text, parsed below into groups that each carry a
		// classic array of items.
		String testResult = data.getString("testresult");

		try {
			driverType = data.getInt("driverType");
			score = data.getInt("score");

			JsonArray classics = new JsonArray(testResult);
			List<MaintainResult> allItems = new ArrayList<MaintainResult>();

			for (int i = 0; i < classics.length(); i++) {

				JsonArray classicItems = classics.getJsonObject(i).getJsonArray("classic");

				// total counts every item whatever its status, so an item with a status other than
				// 1, 2 or 3 counts toward the title but lands in none of the three lists.
				total += classicItems.length();
				for (int j = 0; j < classicItems.length(); j++) {
					JsonObject item = classicItems.getJsonObject(j);
					int itemScore = item.getInt("score");
					int percent = item.getInt("percent");
					int spid = item.getInt("spid");
					String advice = item.getString("advice");
					int catid = item.getInt("catid");
					int statusInt = item.getInt("status");
					String statusName = item.getString("name");

					MaintainResult info = new MaintainResult(itemScore, percent, spid,
							advice, catid, statusInt, statusName);
					allItems.add(info);

					if (statusInt == 1) {
						keepItems.add(info);
					} else if (statusInt == 2) {
						unknownItems.add(info);
					} else if (statusInt == 3) {
						seriousItems.add(info);
						serious++;
					}
				}
			}

			String title = String.format(getResources().getString(
					R.string.cmy_str_maintain_result_title), total, serious);

			List<Integer> colors = new ArrayList<Integer>();
			colors.add(getResources().getColor(R.color.cmy_font_orange));

			Map<Integer, Integer> indexes = new HashMap<Integer, Integer>();
			// The colored span runs from just after the first 下 up to the first 有; with 下 at index
			// 3 and 有 at index 8 the span is 4 to 8. No span is added when 下 is missing or is the
			// first character.
			int spanStart = title.indexOf("下"), spanEnd = title.indexOf("有");
			if (spanStart != -1 && spanStart != 0) {
				spanStart++;
				indexes.put(spanStart, spanEnd);
			}

			SpannableStringBuilder format = TextFormatUtils.applyColorSpans(title, colors,
					indexes);

			resultTitleText.setText(format);

		} catch (JSONException e) {
			// On a parse error the title is left as it was, and score keeps what was read before
			// the failure, 0 if reading it failed, which gives a target of 100.
			e.printStackTrace();
		}

		// For example a score of 85 gives a target of 15, so the ring fills to 15.
		progressTarget = 100 - score;

		unknownTip.setText(String.format(getResources().getString(
				R.string.cmy_str_maintain_result_unknown), unknownItems.size()));

		keepTip.setText(String.format(getResources().getString(
				R.string.cmy_str_maintain_result_keep), keepItems.size()));

		statusText.setVisibility(View.VISIBLE);

		// run executes on this new thread, not on the UI thread.
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		Intent intent;
		switch (v.getId()) {
		case R.id.top_action_back:

			goBack();

			break;
		// 进入保养计划
		case R.id.maintain_result_see:

			if (!dataReady) {
				ToastManager.getInstance().show(R.string.cmy_str_init_wait);
				return;
			}

			intent = new Intent();

			if (!isLoggedIn()) {
				intent.putExtra("key_from", "maintain_result");
				// Login is started for a result with loginRequestCode so onActivityResult can
				// repeat the detection once the user is logged in.
				startActivityForResultWith(CMYLoginActivity.class, intent,
						loginRequestCode, true);
			} else {
				intent.putExtra("key_driverType", driverType);
				startActivityWithIntent(CMYMaintainPlanActivity.class, intent);
			}
			break;
		case R.id.maintain_result_keep_layout:

			// A true flag hides the list and shows the normal arrow; false shows the list with the
			// down arrow.
			keepExpanded = !keepExpanded;

			keepArrow
					.setImageDrawable(keepExpanded ? getResources().getDrawable(
							R.drawable.img_arrow_normal) : getResources()
							.getDrawable(R.drawable.img_arrow_down));

			keepList.setVisibility(keepExpanded ? View.GONE : View.VISIBLE);
			break;
		case R.id.maintain_result_unknown_layout:

			unknownExpanded = !unknownExpanded;

			unknownArrow
					.setImageDrawable(unknownExpanded ? getResources()
							.getDrawable(R.drawable.img_arrow_normal) : getResources()
							.getDrawable(R.drawable.img_arrow_down));

			unknownList.setVisibility(unknownExpanded ? View.GONE
					: View.VISIBLE);
			break;
		case R.id.car_mileage_iv:

			intent = new Intent();
			// Marks the add-car screen as opened from the plan flow.
			intent.putExtra("key_from", "plan");
			startActivityWithIntent(CMYGuideAddCarActivity.class, intent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// Returning true consumes the back key, so goBack decides where to go instead of the
			// default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// 从登陆界面返回，刷新测试结果
			if (requestCode == loginRequestCode) {

				showProgress();

				// Repeats the onRefresh request with the stored miles and buy time but without
				// car_model, as the user is now logged in.
				RequestParams params = createRequestParams();
				params.put("miles", currentMiles);
				params.put("buytime", buyTime);

				ApiClient.requestApi("doCareDetect", params, requestCallback);
			}
		}
	}

	@Override
	public void run() {

		// Starts from zero on every run, so a second response restarts the ring from empty.
		progress = 0;

		animating.set(true);

		// 等待计数归零
		while (pendingCount != 0) {

			// Polls with NetworkUtils.delay between checks instead of blocking on a lock.
			NetworkUtils.delay();
		}

		// The bound is inclusive: a target of 15 sets 0 through 15, sixteen steps, and leaves
		// progress at 16.
		while (progress <= progressTarget) {

			progressBar.setProgress(progress);
			progress++;

			NetworkUtils.delay();
		}

		// View work after the loop is handed back to the UI thread.
		runOnUiThread(new ResetViewsTask(this));
	}

	/**
	 * 返回时的内容显示
	 */
	private void goBack() {
		// Coming from the car archives screen, that screen is brought back with
		// FLAG_ACTIVITY_CLEAR_TOP; otherwise a user who is not logged in goes to the main activity
		// and a logged-in user simply leaves.
		if (!TextUtils.isEmpty(fromSource) && fromSource.equals("car_archives")) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityWithIntent(CMYCarArchivesActivity.class, intent);
		} else if (!isLoggedIn()) {
			openMainActivity();
		}

		// Reached in every branch, including after another activity has been started.
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {

		// Same gating and login-or-plan choice as the maintain_result_see button; the clicked
		// position is not used.
		if (!dataReady) {
			ToastManager.getInstance().show(R.string.cmy_str_init_wait);
			return;
		}

		Intent intent = new Intent();

		if (!isLoggedIn()) {
			intent.putExtra("key_from", "maintain_result");
			startActivityForResultWith(CMYLoginActivity.class, intent,
					loginRequestCode, true);
		} else {
			intent.putExtra("key_driverType", driverType);
			startActivityWithIntent(CMYMaintainPlanActivity.class, intent);
		}
	}

}
