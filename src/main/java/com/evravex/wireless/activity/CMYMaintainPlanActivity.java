/*
 * Shows a car's maintenance plan as a vertical timeline with an animated car marker. onCreate
 * reads the driver type from the intent and calls loadPlanData, which posts "baoyangAdvice".
 * onResponse filters the reply into planItems, shows how many days ago the last detection was, and
 * calls buildTimeline, which adds a header row and one row per item and starts the car animation.
 * planItems is the one list shared by TimelineAdapter, the timeline rows, countCurrentMonthItems
 * and submitMaintainSelection, which forwards the ids of status-3 items to CMYMyProgramActivity.
 * run() posts timed messages to messageHandler for PlanMessageCallback.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.adapter.TimelineAdapter;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.comparator.IndexComparator;
import com.evravex.wireless.comparator.OrderComparator;
import com.evravex.wireless.service.IndexedItem;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.util.NetworkUtils;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CMYMaintainPlanActivity extends CMYActivity implements Runnable {

	/**
	 * The same list object is given to TimelineAdapter in onCreate; onResponse clears and refills
	 * it in place, so the adapter sees the new contents.
	 */
	List planItems;

	private ImageView carMileageImage;

	TimelineAdapter planAdapter = null;

	ListView timeListView = null;

	ImageView carImage = null;

	/**
	 * A value of 1 puts the date in the title and the mileage in the date column, and sorts with
	 * OrderComparator; any other value swaps the two and sorts with IndexComparator.
	 */
	private int driverType;

	private TextView lastDetectText;

	/**
	 * Receives the messages that run() sends.
	 */
	Handler messageHandler = new Handler(new PlanMessageCallback(this));

	private ImageView topImage = null;

	private LinearLayout timelineLayout;

	boolean animationDone = false;

	/**
	 * Inflates a fresh item and measures it with UNSPECIFIED specs, so the result is its natural
	 * height. Every call inflates again.
	 */
	private int measureItemHeight() {
		View child = LayoutInflater.from(this).inflate(
				R.layout.layout_time_item, null);
		LinearLayout item = (LinearLayout) child
				.findViewById(R.id.layout_id_item);
		item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return item.getMeasuredHeight();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pullEnabled = NetworkUtils.isNetworkAvailable();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_maintain_plan);
		Intent in = getIntent();
		initTopBar();
		topImage = (ImageView) findViewById(R.id.img_top);
		topImage.setVisibility(ImageView.GONE);
		titleView.setText(R.string.cmy_str_maintain_plan);
		this.initScrollView();
		scrollView.addView(LayoutInflater.from(context).inflate(
				R.layout.layout_linear_vertical, null));
		timelineLayout = (LinearLayout) scrollView
				.findViewById(R.id.linear_vertical_layout);
		findViewById(R.id.maintain_plan_require).setOnClickListener(this);
		lastDetectText = (TextView) findViewById(R.id.maintain_plan_last_detect);
		carMileageImage = (ImageView) findViewById(R.id.car_mileage_iv);
		timeListView = (ListView) findViewById(R.id.time_lv);
		carImage = (ImageView) findViewById(R.id.main_img_car);
		planItems = new ArrayList();
		// The adapter reads key_driverType here with a default of 0, before the check further down
		// decides whether the extra exists at all.
		planAdapter = new TimelineAdapter(this, planItems, in.getIntExtra("key_driverType", 0));
		timeListView.setAdapter(planAdapter);
		timeListView.setDividerHeight(0);
		timeListView.setVerticalScrollBarEnabled(false);
		timeListView.setCacheColorHint(0);
		timeListView.setOnTouchListener(new TimelineTouchListener(this));
		carMileageImage.setImageResource(R.drawable.modify_blue);
		carMileageImage.setOnClickListener(this);

		backImage.setImageResource(R.drawable.img_back_white);
		titleView.setTextColor(getResources().getColor(R.color.cmy_white));
		titleView.setText(R.string.cmy_str_maintain_plan);
		findViewById(R.id.top_layout).setBackgroundResource(
				R.drawable.img_bg_plan_result_top);

		TextView buyTime = (TextView)findViewById(R.id.car_buy_time);
		TextView  carMileage = (TextView)findViewById(R.id.car_mileage);
		 buyTime.setText(TextFormatUtils.yearMonth(CMYApplication.getInstance().getCurrentCar().getBuyTime()));
		 carMileage.setText(TextFormatUtils.formatDistance(CMYApplication.getInstance().getCurrentCar().getMiles()));
		// Without key_driverType the screen shows an error toast and closes without loading any
		// plan.
		if (in.hasExtra("key_driverType")) {
			driverType = in.getExtras().getInt("key_driverType");
			loadPlanData();
		} else {
			ToastManager.getInstance().show(R.string.cmy_str_init_fail);
			finish();
		}
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
		loadPlanData();
	}

	private void loadPlanData() {
		showProgress();
		RequestParams params = createRequestParams();
		ApiClient.requestApi("baoyangAdvice", params, requestCallback);
	}

	@Override
	public final void onResponse(JsonObject json) {
		handleResponse(json);
		JsonArray data = json.getJsonArray("data");
		// Overwritten by every item, so it ends as the last item's detect_time; with an empty data
		// array it stays 0.
		int lastDetect = 0;
		// A refresh brings the whole plan again, so it replaces the items instead of adding to them.
		planItems.clear();
		for (int i = 0; i < data.length(); i++) {
			JsonObject item = data.getJsonObject(i);
			String mileage = item.getString("nextmileage");
			lastDetect = item.getInt("detect_time");
			String time = item.getString("nexttime");
			// An item is kept when at least one of nextmileage or nexttime is non-blank and not
			// "0"; because && binds tighter than ||, each side is checked on its own.
			if (!isBlank(mileage) && !mileage.equals("0")
					|| !isBlank(time) && !time.equals("0")) {
				String itemPid = item.optString("pid");
				// Items with pid "2" are dropped, and those with pid "1" get a fixed name from
				// resources instead of the name in the reply.
				if (TextUtils.isEmpty(itemPid) || !itemPid.equals("2")) {
					IndexedItem timeline = new IndexedItem();

					if (TextUtils.isEmpty(itemPid)||!itemPid.equals("1")) {
						timeline.setName(item.getString("name"));
					}else {
						timeline.setName(getResources().getString(R.string.cmy_str_maintain_program_small));
					}
					// Blank values become "0", the marker buildTimeline uses to hide that field.
					if (isBlank(mileage)) {
						mileage = "0";
					}
					if (isBlank(time)) {
						time = "0";
					}
					timeline.setNextMileage(mileage);
					timeline.setNextTime(time);
					timeline.setId(item.getInt("id"));
					timeline.setStatus(item.getInt("status"));
					timeline.setDetectTime(item.getString("detect_time"));
					planItems.add(timeline);
				}
			}
		}
		// Treats detect_time as Unix seconds and floors to whole days. For example, a detection
		// 3.5 days ago gives 3, and anything under a day gives 0, which hides the text below.
		int lastDays = (int) ((DateUtil.currentMillis() / 1000 - lastDetect) / (24 * 60 * 60));

		if (lastDays != 0) {
			lastDetectText.setVisibility(View.VISIBLE);
			String lastDetectStr = String.format(getResources().getString(
					R.string.cmy_str_maintain_plan_last_detect), lastDays);
			List colors = new ArrayList();
			colors.add(getResources().getColor(R.color.cmy_font_blue));
			colors.add(getResources().getColor(R.color.cmy_font_orange));
			// Span ranges (start -> end) that get the colours above
			Map positions = new HashMap();
			// One range runs from just after the first 间 to just past the first 前, and the other
			// from 修 to the end of the string; a missing 间 or 前 turns its index into 0.
			int x = lastDetectStr.indexOf("间") + 1;
			int y = lastDetectStr.indexOf("前") + 1;
			int m = lastDetectStr.indexOf("修");
			int n = lastDetectStr.length();
			positions.put(x, y);
			positions.put(m, n);
			SpannableStringBuilder style = TextFormatUtils.applyColorSpans(
					lastDetectStr, colors, positions);
			lastDetectText.setText(style);
		} else {
			lastDetectText.setVisibility(View.GONE);
		}
		buildTimeline();
	}

	private void buildTimeline() {
		// Builds only while the layout has no children, so once rows exist, later calls (including
		// after a refresh) leave the timeline as it is.
		if (timelineLayout.getChildCount() == 0) {
			timelineLayout.removeAllViews();

			View headerItem = View.inflate(context, R.layout.item_plan_mile,
					null);
			TextView headerTitle = (TextView) headerItem
					.findViewById(R.id.plan_mile_title);
			TextView headerDate = (TextView) headerItem
					.findViewById(R.id.plan_mile_date);
			ImageView headerPoint = (ImageView) headerItem
					.findViewById(R.id.plan_mile_point);
			ImageView headerCar = (ImageView) headerItem
					.findViewById(R.id.plan_mile_car);
			TextView headerContent = (TextView) headerItem
					.findViewById(R.id.plan_mile_content);
			headerContent.setOnClickListener(new HeaderClickListener(this));

			headerItem.findViewById(R.id.plan_mile_timeline).setVisibility(
					View.INVISIBLE);
			headerDate.setTextColor(getResources().getColor(
					R.color.cmy_font_tip));
			headerContent.setText(R.string.cmy_str_current_mileage_and_time);
			headerCar.setVisibility(ImageView.VISIBLE);

			// Sorting happens here, before updateItems and the row loop, so both the adapter and
			// the rows follow the sorted order.
			if (driverType == 1) {
				headerTitle.setText(TextFormatUtils.yearMonth(CMYApplication.getInstance().getCurrentCar().getBuyTime()));
				headerDate.setText(TextFormatUtils.formatDistanceKm(CMYApplication.getInstance().getCurrentCar().getMiles()));
				Collections.sort(planItems, new OrderComparator());
			} else {
				headerDate.setText(TextFormatUtils.yearMonth(CMYApplication.getInstance().getCurrentCar().getBuyTime()));
				headerTitle.setText(TextFormatUtils.formatDistanceKm(CMYApplication.getInstance().getCurrentCar().getMiles()));
				Collections.sort(planItems, new IndexComparator());
			}
			headerPoint.setImageResource(R.drawable.img_locate_start);

			timelineLayout.addView(headerItem);
			planAdapter.updateItems(planItems, -1);
			carImage.setVisibility(ImageView.VISIBLE);
			Animation animation = null;
			// Example with an item height of 100: three items this month give 100*2 + 10 = 210
			// pixels, and none gives -90; with more than four items, the fixed end offset is 200 -
			// (50+25+12+6) = 107.
			if (countCurrentMonthItems() <= 4) {
				animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
						computeTimelineOffset());
			} else {
				animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
						computeCarEndOffset());
			}
			animation.setDuration(5000);
			// fillAfter keeps the car at its end position once the 5-second move is over.
			animation.setFillAfter(true);
			carImage.startAnimation(animation);
			animation
					.setAnimationListener(new TimelineAnimationListener(this));

			for (int i = 0; i < planItems.size(); i++) {

				View item = View.inflate(context, R.layout.item_plan_mile, null);
				TextView mileage = (TextView) item
						.findViewById(R.id.plan_mile_title);
				TextView date = (TextView) item
						.findViewById(R.id.plan_mile_date);
				ImageView point = (ImageView) item
						.findViewById(R.id.plan_mile_point);
				ImageView car = (ImageView) item
						.findViewById(R.id.plan_mile_car);
				TextView content = (TextView) item
						.findViewById(R.id.plan_mile_content);
				content.setOnClickListener(new PlanItemClickListener(this));
				TextView change = (TextView) item
						.findViewById(R.id.plan_mile_change);

				IndexedItem timeline = (IndexedItem) planItems.get(i);
				car.setVisibility(ImageView.INVISIBLE);
				// Status 3 marks an item with an orange date and bubble plus the change label;
				// every other status gets green and greyed content.
				if (timeline.getStatus() == 3) {
					date.setTextColor(getResources().getColor(
							R.color.cmy_font_orange));
					point.setImageResource(R.drawable.img_bubble_orange);
					change.setVisibility(TextView.VISIBLE);
				} else {
					date.setTextColor(getResources().getColor(
							R.color.cmy_font_dark));
					point.setImageResource(R.drawable.img_bubble_green);
					change.setVisibility(TextView.INVISIBLE);
					content.setTextColor(getResources().getColor(
							R.color.cmy_font_tip));
				}

				// For driver type 1, the date view shows the next mileage and the title view
				// (named mileage here) shows the year-month of the next time. A "0" value hides
				// its view, though the text is still set.
				if (driverType == 1) {
					if (timeline.getNextMileage().equals("0")) {
						date.setVisibility(View.GONE);
					}
					date.setText(TextFormatUtils.formatDistanceKm(timeline
							.getNextMileage()));
					if (timeline.getNextTime().equals("0")) {
						mileage.setVisibility(View.GONE);
					}
					mileage.setText(TextFormatUtils
							.yearMonth(DateUtil.formatDate(timeline
									.getNextTime())));
					

				} else {
					// Other driver types put the mileage in the title view and the year-month in
					// the date view, hiding each view whose value is "0".
					if (timeline.getNextMileage().equals("0")) {
						mileage.setVisibility(View.GONE);
					}
					if (timeline.getNextTime().equals("0")) {
						date.setVisibility(View.GONE);
					}
					mileage.setText(TextFormatUtils
							.formatDistanceKm(timeline.getNextMileage()));
					date.setText(TextFormatUtils.yearMonth(DateUtil
							.formatDate(timeline.getNextTime())));
					
				}
				
				content.setText(timeline.getName());
				timelineLayout.addView(item);
			}
		}
	}

	/**
	 * Counts items whose detection year-month, as formatted by TextFormatUtils.yearMonth, equals
	 * the first seven characters of DateUtil.getCurrentDate(). The count decides which animation
	 * offset is used and how many messages run() sends.
	 */
	public final int countCurrentMonthItems() {
		int count = 0;

		for (int j = 0; j < planItems.size(); j++) {
			String currentMonth = DateUtil.getCurrentDate().substring(0, 7);
			if (TextFormatUtils.yearMonth(
					DateUtil
							.formatDate(((IndexedItem) planItems.get(j))
									.getDetectTime())).equals(currentMonth)) {
				count++;
			}

		}
		return count;
	}

	public final int computeTimelineOffset() {
		return measureItemHeight() * (countCurrentMonthItems() - 1)
				+ measureItemHeight() / 10;
	}

	public final int computeCarEndOffset() {
		return measureItemHeight()
				* 2
				- (measureItemHeight() / 2 + measureItemHeight() / 4
						+ measureItemHeight() / 8 + measureItemHeight() / 16);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// Records "plan" as the guide source, both in the application and in the key_from extra,
		// before opening CMYGuideAddCarActivity.
		case R.id.car_mileage_iv:
			CMYApplication.getInstance().setGuideSource("plan");
			Intent intent = new Intent();
			intent.putExtra("key_from", "plan");
			startActivityWithIntent(CMYGuideAddCarActivity.class, intent);
			break;
		case R.id.maintain_plan_require:
			submitMaintainSelection();
			break;

		default:
			break;
		}
	}

	/**
	 * Joins the ids of all status-3 items with commas and drops the trailing one; for example, ids
	 * 5 and 9 give "5,9," and then "5,9". With no items, or none at status 3, a toast appears
	 * instead.
	 */
	final void submitMaintainSelection() {

		if (planItems == null || planItems.size() == 0) {
			ToastManager.getInstance().show(R.string.cmy_str_no_data);
		} else {
			String ids = "";
			for (int i = 0; i < planItems.size(); i++) {
				if (((IndexedItem) planItems.get(i)).getStatus() == 3) {
					ids += (((IndexedItem) planItems.get(i)).getId()+",");
				}
			}
			if (TextUtils.isEmpty(ids)) {
				ToastManager.getInstance().show(
						R.string.cmy_str_no_maintain_plan);
			} else {
				ids = TextFormatUtils.removeLastChar(ids);
				Intent intent = new Intent();
				intent.putExtra("key_from",
						"maintain_result");
				intent.putExtra("key_pids", ids);
				startActivityWithIntent(CMYMyProgramActivity.class, intent);
			}
		}

	}

	/**
	 * Sends countCurrentMonthItems() + 2 messages 100 ms apart, with arg1 set to the step index
	 * and arg2 fixed at 2; the count is recomputed on every pass. Thread.sleep blocks whichever
	 * thread calls run() for the whole sequence.
	 */
	@Override
	public void run() {
		for (int i = 0; i < countCurrentMonthItems() + 2; i++) {
			try {
				Thread.sleep(100);
				Message message = new Message();
				message.arg1 = i;
				message.arg2 = 2;
				messageHandler.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
