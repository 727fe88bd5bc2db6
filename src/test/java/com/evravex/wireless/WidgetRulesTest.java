/*
 * Drives shared widgets through the screens that use them: pull-to-refresh and load-more on the
 * message list, and the linked province, city and area wheels. It also covers step visibility in
 * the fill-info form across recreation, the login-required dialog, and the date picker's day
 * clamping. Touch gestures go through drag as synthetic MotionEvents, and wheel contents are read
 * from each WheelView's adapter field. Stub server data is reset before each test and extended as
 * a test needs.
 */
package com.evravex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wheel.WheelAdapter;
import com.evravex.wheel.WheelView;
import com.evravex.wireless.activity.CMYCarArchivesActivity;
import com.evravex.wireless.activity.CMYFillInfoActivity;
import com.evravex.wireless.activity.CMYLoginActivity;
import com.evravex.wireless.activity.CMYMessageActivity;
import com.evravex.wireless.activity.CMYUserInfoActivity;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.UserMessage;
import com.evravex.wireless.pop.CMYDialog;
import com.evravex.wireless.pop.SelectDatePopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.ApiServer;

/** Pull-to-refresh, wheels, the confirm dialog and the date/time pickers, as the screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
	private CMYApplication app;

	@Before
	public void server() throws Exception {
		Host.server();
		ApiServer.reset();
		app = CMYApplication.getInstance();
	}

	/** A finger moving from fromY to toY over the view, in ten steps. */
	static void drag(View view, float fromY, float toY) {
		// Events share a down time t. Ten moves follow at 30 ms intervals on a straight line and
		// the up comes at t+330. From 10 to 900 the first move is at 99 and each later one 89
		// pixels further, at x 50.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	private static void addMessage(String id, long time) throws Exception {
		JSONArray messages = ApiServer.data().getJSONArray("messages");
		// The first stub message is copied as a template, so new entries keep its other fields and
		// change only id, title and instime.
		messages.put(new JSONObject(messages.getJSONObject(0).toString()).put("message_id", id).put("title", "msg " + id)
				.put("instime", String.valueOf(time)));
	}

	private static CMYDialog nextDialog(Dialog previous) {
		// Waiting for a dialog other than previous skips the one already shown. The latest dialog
		// is returned whatever the wait ends with.
		Host.until(() -> ShadowDialog.getLatestDialog() instanceof CMYDialog && ShadowDialog.getLatestDialog() != previous, 10000);
		return (CMYDialog) ShadowDialog.getLatestDialog();
	}

	private static WheelAdapter adapter(WheelView wheel) {
		return ReflectionHelpers.getField(wheel, "adapter");
	}

	@Test
	public void pullDownRefreshesAndScrollingToTheEndLoadsTheNextPage() throws Exception {
		// Twelve messages with ids "900" to "9011" get times falling by one second, so their order
		// by time is fixed.
		for (int i = 0; i < 12; i++) {
			addMessage("90" + i, 1700000000L - i);
		}
		Host.login();
		Activity screen = Host.start(new Intent(app, CMYMessageActivity.class));
		List<UserMessage> messages = ReflectionHelpers.getField(screen, "messages");
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.message_listview);
		// The first page holds ten messages.
		Host.until(() -> messages.size() == 10, 10000);

		addMessage("999", 1900000000L);
		// A pull from near the top refreshes. The newest message then comes first while the size
		// stays ten, so refresh replaces the list rather than adding to it.
		drag(pull, 10, 900);
		Host.until(() -> messages.get(0).getTitle().equals("msg 999"), 10000);
		assertEquals("msg 999", messages.get(0).getTitle());
		assertEquals(10, messages.size());

		// A drag upward from the bottom edge reaches the list end. The next page is appended,
		// giving 16 entries.
		drag(pull, pull.getHeight() - 10, 10);
		Host.until(() -> messages.size() == 16, 10000);
		assertEquals(16, messages.size());
	}

	@Test
	public void addressWheelsFollowTheProvinceAndHandBackTheArea() {
		Host.login();
		Activity screen = Host.start(new Intent(app, CMYUserInfoActivity.class));
		Host.run(2000);
		screen.findViewById(R.id.userinfo_home_address).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView provinces = (WheelView) dialog.findViewById(R.id.province);
		WheelView cities = (WheelView) dialog.findViewById(R.id.city);
		WheelView areas = (WheelView) dialog.findViewById(R.id.area);
		// Index 2 of the province wheel is 浙江. Selecting it reloads the city wheel, which has two
		// cities.
		assertEquals("浙江", adapter(provinces).getItem(2));
		provinces.setCurrentItem(2);
		assertEquals(2, adapter(cities).getItemsCount());
		cities.setCurrentItem(1);
		assertEquals("鄞州区", adapter(areas).getItem(1));
		areas.setCurrentItem(1);
		// Confirm writes the three names joined by spaces and stores the area's code, 330212, in
		// homeAreaCode.
		dialog.findViewById(R.id.receiver_confirm_tv).performClick();
		assertEquals("浙江 宁波 鄞州区", ((TextView) screen.findViewById(R.id.userinfo_home_address)).getText().toString());
		assertEquals("330212", ReflectionHelpers.getField(screen, "homeAreaCode"));

		// Fuller regional data: two provinces each have a city named 市辖区, and one has no city yet.
		SQLiteDatabase regions = ReflectionHelpers.getField(app.getLocalStore(), "db");
		// Rows are code, name, parent code, level and pinyin: provinces have parent 0, cities
		// point to their province, and areas point to their city.
		regions.execSQL("INSERT INTO region VALUES (120000, '天津', 0, 1, 'tianjin')");
		regions.execSQL("INSERT INTO region VALUES (120100, '市辖区', 120000, 2, 'shixiaqu')");
		regions.execSQL("INSERT INTO region VALUES (120101, '和平区', 120100, 3, 'hepingqu')");
		regions.execSQL("INSERT INTO region VALUES (500000, '重庆', 0, 1, 'chongqing')");
		regions.execSQL("INSERT INTO region VALUES (500100, '市辖区', 500000, 2, 'shixiaqu')");
		regions.execSQL("INSERT INTO region VALUES (500101, '万州区', 500100, 3, 'wanzhouqu')");
		regions.execSQL("INSERT INTO region VALUES (710000, '台湾', 0, 1, 'taiwan')");
		// Opening the dialog again reloads the wheels from the updated table.
		screen.findViewById(R.id.userinfo_home_address).performClick();
		dialog = ShadowDialog.getLatestDialog();
		provinces = (WheelView) dialog.findViewById(R.id.province);
		areas = (WheelView) dialog.findViewById(R.id.area);
		assertEquals("天津", adapter(provinces).getItem(1));
		provinces.setCurrentItem(1);
		// 天津's only city is 市辖区, like 重庆's. Its first area is 和平区, so the areas are looked up for
		// the right city and not by its name.
		assertEquals("和平区", adapter(areas).getItem(0));
		assertEquals("台湾", adapter(provinces).getItem(6));
		provinces.setCurrentItem(6);
		dialog.findViewById(R.id.receiver_confirm_tv).performClick();
		// 台湾 has no city, and trim drops the padding left by the empty city and area parts.
		assertEquals("台湾", ((TextView) screen.findViewById(R.id.userinfo_home_address)).getText().toString().trim());
	}

	/** The fill-info form shows one step at a time, also after it is re-created on rotation. */
	@Test
	public void fillInfoShowsOneStepAfterRecreation() {
		ActivityController<CMYFillInfoActivity> form = Robolectric.buildActivity(CMYFillInfoActivity.class).setup();
		// After one step forward the form is recreated from its saved state.
		form.get().findViewById(R.id.fill_step_next).performClick();
		form.recreate();
		ViewGroup content = (ViewGroup) form.get().findViewById(R.id.fill_info_content);
		int shown = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		// Two step views exist and only one is visible after recreation.
		assertEquals(2, content.getChildCount());
		assertEquals(1, shown);
	}

	@Test
	public void loginDialogConfirmOpensLoginAndCancelClosesTheScreen() {
		// Without a login the message screen opens the login-required dialog.
		Activity first = Host.start(new Intent(app, CMYMessageActivity.class));
		CMYDialog dialog = nextDialog(null);
		dialog.findViewById(R.id.cmy_dialog_confirmbtn).performClick();
		assertEquals(CMYLoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		// Confirm opens login and closes the dialog but keeps the screen open.
		assertFalse(dialog.isShowing());
		assertFalse(first.isFinishing());

		Activity second = Host.start(new Intent(app, CMYMessageActivity.class));
		// Passing the first dialog makes the wait skip it and return the new one for the second
		// screen.
		nextDialog(dialog).findViewById(R.id.cmy_dialog_cancelbtn).performClick();
		assertTrue(second.isFinishing());
	}

	@Test
	public void datePickerGivesTheCarDetailAValidDay() {
		Host.login();
		Activity garage = Host.start(new Intent(app, CMYCarArchivesActivity.class));
		ListView list = ((PullToRefreshListView) garage.findViewById(R.id.cararchives_list)).getRefreshableView();
		Host.until(() -> list.getAdapter().getCount() == 2, 10000);
		// A row view is built from the adapter for position 0, and its item layout's click
		// listener opens the car detail.
		list.getAdapter().getView(0, null, list).findViewById(R.id.cararchives_item_layout).performClick();
		Activity detail = Host.follow();
		Host.run(2000);
		detail.findViewById(R.id.car_date_relativelayout).performClick();
		Intent request = Host.nextStarted();
		// The picker is an activity started from the request intent, so its result can be read
		// from its shadow.
		SelectDatePopupWindow picker = (SelectDatePopupWindow) Host.start(request);

		WheelView year = (WheelView) picker.findViewById(R.id.select_date_year);
		WheelView month = (WheelView) picker.findViewById(R.id.select_date_month);
		WheelView day = (WheelView) picker.findViewById(R.id.select_date_day);
		// The year wheel starts at min_time. For example, min_time 1990 gives index 26, which is
		// 2016.
		year.setCurrentItem(2016 - Integer.parseInt(request.getStringExtra("min_time")));
		month.setCurrentItem(1);
		day.setCurrentItem(30);
		// February is index 1, and index 30 asked for in leap-year 2016 is clamped to the last
		// day, "29".
		assertEquals("29", adapter(day).getItem(day.getCurrentItem()));
		// A step back to 2015 clamps the day again, to the 28th, which the result shows as
		// 2015-02-28.
		year.setCurrentItem(year.getCurrentItem() - 1);
		picker.findViewById(R.id.select_date_confirm).performClick();

		ShadowActivity shadow = shadowOf(picker);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("2015-02-28", shadow.getResultIntent().getStringExtra("intent_date"));
		// The picker's result is handed back by hand, and the detail screen shows it in its own
		// year-month-day format.
		shadowOf(detail).receiveResult(request, Activity.RESULT_OK, shadow.getResultIntent());
		assertEquals("2015年02月28日", ((TextView) detail.findViewById(R.id.car_detail_date)).getText().toString());
	}

}
