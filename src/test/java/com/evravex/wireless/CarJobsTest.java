/*
 * Drives the car screens through Robolectric against the stub server, whose data is reset before
 * each test. Helpers reach the garage from the Mine tab, find list rows by their texts, bind row
 * views through the adapter to click them, and complete screens started for a result by hand with
 * receiveResult. The tests check the garage list, the current car held by CMYApplication and the
 * preference store, the server's cars and feedback, toasts, and the shortcut broadcasts the app
 * sends.
 */
package com.evravex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.activity.CMYBeautyManagerActivity;
import com.evravex.wireless.activity.CMYCarArchivesActivity;
import com.evravex.wireless.activity.CMYGuideAddCarActivity;
import com.evravex.wireless.activity.CMYMaintainResultActivity;
import com.evravex.wireless.activity.CMYMainActivity;
import com.evravex.wireless.application.CMYApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** J08-J11: add a car, edit its archive, manage the garage, home-screen shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {
	@Before
	public void server() throws Exception {
		Host.server();
		ApiServer.reset();
	}

	/** Logs in and starts the app from the launcher up to the main tabs. */
	static Activity main() {
		Activity main = Host.main();
		assertTrue(main instanceof CMYMainActivity);
		return main;
	}

	/** Main -> Mine tab -> car block: the garage. */
	static Activity garage() {
		Activity main = main();
		main.findViewById(R.id.main_mine_layout).performClick();
		// Runs 1500 after each step so the Mine tab and then the garage list can load.
		Host.run(1500);
		main.findViewById(R.id.cararchives_layout).performClick();
		Activity garage = Host.follow();
		Host.run(1500);
		return garage;
	}

	/** Taps row i of a list as the user does. */
	static void tapRow(AbsListView list, int i) {
		// Clicks a freshly bound row view, so this works only where the adapter puts the click
		// listener on the row itself, not through the list's item click.
		list.getAdapter().getView(i, null, list).performClick();
	}

	/** The row whose texts contain the given text. */
	static int row(AbsListView list, String text) {
		// Binds each row fresh with a null convertView and searches its joined texts; throws an
		// AssertionError naming the text when no row matches.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError(text + " not listed");
	}

	/** The texts of a view and its children. */
	static String texts(View view) {
		if (view instanceof TextView) {
			// Each TextView adds its text and a newline, so sibling texts read as lines, e.g.
			// "本田\n思域\n".
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder out = new StringBuilder();
		// Views that are neither TextView nor ViewGroup add nothing, since the loop condition
		// fails at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	/** Opens what the caller started for a result, lets the test act on it, and hands its result back. */
	static Activity result(Activity caller, java.util.function.Consumer<Activity> act) {
		// Takes the intent the caller just started, lets act drive the started screen, delivers
		// its result code and intent to the caller, then runs 200.
		Intent asked = Host.nextStarted();
		Activity callee = Host.start(asked);
		act.accept(callee);
		shadowOf(caller).receiveResult(asked, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		Host.run(200);
		return callee;
	}

	@Test
	public void j08AddCarByBrandSeriesModel() {
		Activity garage = garage();
		garage.findViewById(R.id.top_action_go_tv).performClick();
		Activity brand = Host.follow();
		ListView brands = (ListView) brand.findViewById(R.id.cmy_guide_cartype_listview);
		tapRow(brands, row(brands, "本田"));
		Activity series = Host.follow();
		ListView seriesList = (ListView) series.findViewById(R.id.cmy_carseries_list);
		tapRow(seriesList, row(seriesList, "思域"));
		Activity type = Host.follow();
		ListView types = (ListView) type.findViewById(R.id.cmy_guide_cartype);
		// Row 0 of the types is taken; the test does not depend on which model it is.
		tapRow(types, 0);
		Activity add = Host.follow();
		add.findViewById(R.id.car_mileage_layout).performClick();
		result(add, edit -> {
			((TextView) edit.findViewById(R.id.cmy_activity_edit_name)).setText("12000");
			edit.findViewById(R.id.top_action_go_tv).performClick();
		});
		add.findViewById(R.id.car_date_layout).performClick();
		// Confirms the date screen with its default date; the field then reads yyyy-MM.
		result(add, date -> date.findViewById(R.id.select_date_confirm).performClick());
		assertTrue(text(add, R.id.car_date).matches("\\d{4}-\\d{2}"));
		add.findViewById(R.id.cmy_addcar_button).performClick();
		Host.run(2000);
		assertTrue(add.isFinishing());
		// After saving, the add screen finishes and the maintenance result screen is started.
		assertEquals(CMYMaintainResultActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		((CMYCarArchivesActivity) garage).onRefresh();
		Host.run(1500);
		assertTrue(Host.texts(garage).contains("思域"));
	}

	/** "Can't find my model" sends the chosen brand and series as feedback; back from the brands restores the current car. */
	@Test
	public void j08MissingModelReportedAndBackRestoresCar() throws Exception {
		Activity garage = garage();
		garage.findViewById(R.id.top_action_go_tv).performClick();
		Activity brand = Host.follow();
		ListView brands = (ListView) brand.findViewById(R.id.cmy_guide_cartype_listview);
		tapRow(brands, row(brands, "本田"));
		Activity series = Host.follow();
		ListView seriesList = (ListView) series.findViewById(R.id.cmy_carseries_list);
		tapRow(seriesList, row(seriesList, "思域"));
		Activity type = Host.follow();
		// The go button on the type screen opens the missing-model report.
		type.findViewById(R.id.top_action_go_tv).performClick();
		Activity report = Host.follow();
		report.findViewById(R.id.cmy_submit_button).performClick();
		Host.run(1500);
		JSONArray feedback = ApiServer.data().getJSONArray("feedback");
		// Feedback content is brand-series, a blank line, then 年款, read from the last feedback
		// entry.
		assertEquals("本田-思域\n\n年款", feedback.getJSONObject(feedback.length() - 1).getString("content"));
		// After sending, the submit button shows the acknowledgement text, and a second tap closes
		// the report.
		assertEquals(report.getString(R.string.cmy_addcar_ikonw), text(report, R.id.cmy_submit_button));
		report.findViewById(R.id.cmy_submit_button).performClick();
		assertTrue(report.isFinishing());

		// Back from the brand list restores the seeded current car: model 10101, brand 大众.
		brand.findViewById(R.id.top_action_back).performClick();
		assertEquals("10101", CMYApplication.getInstance().getCurrentCar().getModel());
		assertEquals("大众", CMYApplication.getInstance().getCurrentCar().getBrandName());
	}

	/** The row view of position i, bound as the list binds it. */
	static View rowView(AbsListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void j09EditCarArchive() throws Exception {
		Activity garage = garage();
		// The PullToRefreshListView wraps the ListView whose adapter holds the cars.
		ListView cars = ((PullToRefreshListView) garage.findViewById(R.id.cararchives_list)).getRefreshableView();
		// The click goes to cararchives_item_layout inside the row, not to the row view itself.
		rowView(cars, row(cars, "朗逸")).findViewById(R.id.cararchives_item_layout).performClick();
		Intent asked = Host.nextStarted();
		// Started through Host.start with a kept intent, so the detail screen can be reopened
		// later to read back the saved values.
		Activity detail = Host.start(asked);
		Host.run(1500);
		assertEquals("浙A12345", text(detail, R.id.car_detail_number));
		detail.findViewById(R.id.car_number_relativelayout).performClick();
		result(detail, edit -> {
			((TextView) edit.findViewById(R.id.cmy_activity_edit_name)).setText("浙B54321");
			edit.findViewById(R.id.top_action_go_tv).performClick();
		});
		detail.findViewById(R.id.car_mileage_relativelayout).performClick();
		result(detail, edit -> {
			((TextView) edit.findViewById(R.id.cmy_activity_edit_name)).setText("30000");
			edit.findViewById(R.id.top_action_go_tv).performClick();
		});
		detail.findViewById(R.id.car_detail_user_tv).performClick();
		detail.findViewById(R.id.user_revenue_relativelayout).performClick();
		result(detail, edit -> {
			// The revenue field takes a number keyboard.
			TextView revenue = (TextView) edit.findViewById(R.id.cmy_activity_edit_name);
			// Masks the class bits, so number flags such as decimal still count as a number
			// keyboard.
			assertEquals(InputType.TYPE_CLASS_NUMBER, revenue.getInputType() & InputType.TYPE_MASK_CLASS);
			// Leaves with back, so no revenue is sent back.
			edit.findViewById(R.id.top_action_back).performClick();
		});
		GridView likes = (GridView) detail.findViewById(R.id.gridview_like);
		// Clicks grid position 1 with id 1; the saved tags read "11,1,2,3", while the failed save
		// in j09IncompleteArchiveIsNotSaved leaves "11,1,3".
		likes.performItemClick(null, 1, 1);
		detail.findViewById(R.id.user_sex_relativelayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.lyout_female).performClick();
		detail.findViewById(R.id.top_action_go_tv).performClick();
		Host.run(1500);
		assertTrue(detail.isFinishing());
		// The garage's default car is the current car: it takes the mileage just saved.
		assertEquals("30000", CMYApplication.getInstance().getCurrentCar().getMiles());
		// A new detail screen from the same intent loads the saved values from the server.
		detail = Host.start(asked);
		Host.run(1500);
		assertEquals("浙B54321", text(detail, R.id.car_detail_number));
		assertTrue(text(detail, R.id.car_detail_mileage).startsWith("30000"));
		assertEquals(detail.getString(R.string.cmy_str_female), text(detail, R.id.user_detail_sex));
		// Female is stored as owner_sex "1" in car records, while the profile test stores the
		// user's sex as "2".
		assertEquals("1", car("1").getString("owner_sex"));
		assertEquals("11,1,2,3", car("1").getString("owner_tag"));
	}

	/** A detail reply without its second tag group is not half saved: save then only closes the screen. */
	@Test
	public void j09IncompleteArchiveIsNotSaved() throws Exception {
		JSONArray groups = ApiServer.data().getJSONArray("tag_groups");
		// Removing the second tag group from the server data makes the detail reply incomplete.
		groups.remove(1);
		Activity garage = garage();
		ListView cars = ((PullToRefreshListView) garage.findViewById(R.id.cararchives_list)).getRefreshableView();
		rowView(cars, row(cars, "朗逸")).findViewById(R.id.cararchives_item_layout).performClick();
		Activity detail = Host.follow();
		Host.run(1500);
		// The incomplete reply is reported with the cmy_str_error_appfack toast.
		assertEquals(detail.getString(R.string.cmy_str_error_appfack), ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.top_action_go_tv).performClick();
		Host.run(1500);
		assertTrue(detail.isFinishing());
		// The server tags stay as seeded, so nothing was saved.
		assertEquals("11,1,3", car("1").getString("owner_tag"));
	}

	/** A purchase date later than today is refused and the old date stays. */
	@Test
	public void j09LaterPurchaseDateRefused() {
		Activity garage = garage();
		ListView cars = ((PullToRefreshListView) garage.findViewById(R.id.cararchives_list)).getRefreshableView();
		rowView(cars, row(cars, "朗逸")).findViewById(R.id.cararchives_item_layout).performClick();
		Activity detail = Host.follow();
		Host.run(1500);
		String before = text(detail, R.id.car_detail_date);
		detail.findViewById(R.id.car_date_relativelayout).performClick();
		// Tomorrow in yyyy-MM-dd, now plus 86400000 ms (one day), delivered directly as the date
		// screen's result.
		String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA)
				.format(new java.util.Date(System.currentTimeMillis() + 86400000L));
		shadowOf(detail).receiveResult(Host.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("intent_date", tomorrow));
		assertEquals(before, text(detail, R.id.car_detail_date));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(detail.getString(R.string.cmy_str_car_bigdate)));
	}

	@Test
	public void j10SetDefaultAndDelete() throws Exception {
		Activity garage = garage();
		ListView cars = ((PullToRefreshListView) garage.findViewById(R.id.cararchives_list)).getRefreshableView();
		// Deleting a car and cancelling leaves the current car as it was, also after a refresh.
		Object current = CMYApplication.getInstance().getPrefStore().get("current_car", "");
		rowView(cars, row(cars, "卡罗拉")).findViewById(R.id.car_deletebtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cmy_dialog_cancelbtn).performClick();
		((CMYCarArchivesActivity) garage).onRefresh();
		Host.run(1500);
		assertEquals(current, CMYApplication.getInstance().getPrefStore().get("current_car", ""));
		rowView(cars, row(cars, "卡罗拉")).findViewById(R.id.car_selectbtn).performClick();
		Host.run(1500);
		// The default car moves to row 0 of the list.
		assertTrue(texts(rowView(cars, 0)).contains("卡罗拉"));
		// current_car holds the default car as JSON text with log_id "2".
		assertEquals("2", new JSONObject((String) CMYApplication.getInstance().getPrefStore().get("current_car", ""))
				.getString("log_id"));
		rowView(cars, row(cars, "朗逸")).findViewById(R.id.car_deletebtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cmy_dialog_confirmbtn).performClick();
		Host.run(1500);
		// Deleting 朗逸 leaves one car in the list and removes car 1 from the server.
		assertEquals(1, cars.getAdapter().getCount());
		assertEquals(null, car("1"));
	}

	@Test
	public void j11Shortcuts() {
		Activity main = main();
		main.findViewById(R.id.main_plan_layout).performClick();
		main.findViewById(R.id.plan_update).performClick();
		Activity check = Host.follow();
		// The go button on the check screen sends the shortcut broadcast.
		check.findViewById(R.id.top_action_go_tv).performClick();
		Intent shortcut = lastShortcut();
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("保养检测", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The shortcut opens CMYGuideAddCarActivity with ACTION_MAIN.
		Intent open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_MAIN, open.getAction());
		assertEquals(CMYGuideAddCarActivity.class.getName(), open.getComponent().getClassName());

		main.findViewById(R.id.main_discovery_layout).performClick();
		Host.run(1000);
		main.findViewById(R.id.layout_beauty_center).performClick();
		Activity center = Host.follow();
		Host.run(1000);
		center.findViewById(R.id.beauty_center_check_layout).performClick();
		Activity beauty = Host.follow();
		Host.run(1000);
		beauty.findViewById(R.id.top_action_go_tv).performClick();
		shortcut = lastShortcut();
		assertEquals(beauty.getString(R.string.cmy_str_beautydetection), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(CMYBeautyManagerActivity.class.getName(), open.getComponent().getClassName());
	}

	/** The maintenance check with no car model: no date can be picked and nothing is sent without mileage. */
	@Test
	public void j08CheckWithoutModelRefused() {
		CMYApplication.getInstance().getPrefStore().put("first_enter", false);
		// Starts the check screen directly with key_from "plan", with no car model set.
		Activity check = Host.start(new Intent(RuntimeEnvironment.getApplication(), CMYGuideAddCarActivity.class)
				.putExtra("key_from", "plan"));
		check.findViewById(R.id.car_date_layout).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cmy_str_carnull), ShadowToast.getTextOfLatestToast());
		// A null next intent means no date screen was started.
		assertEquals(null, Host.nextStarted());
		check.findViewById(R.id.cmy_addcar_button).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cmy_str_need_mile), ShadowToast.getTextOfLatestToast());
		assertEquals(null, Host.nextStarted());
	}

	/** The last shortcut the app asked the launcher to add. */
	static Intent lastShortcut() {
		Intent last = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Keeps the last INSTALL_SHORTCUT broadcast, or null when the app sent none.
			last = "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()) ? sent : last;
		}
		return last;
	}

	/** The text of a view. */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The server's stored car with this log id, or null. */
	static JSONObject car(String logId) throws Exception {
		// Finds a server car by log_id; null means it is absent, as after a delete.
		JSONArray cars = ApiServer.data().getJSONArray("cars");
		for (int i = 0; i < cars.length(); i++) {
			if (cars.getJSONObject(i).getString("log_id").equals(logId)) {
				return cars.getJSONObject(i);
			}
		}
		return null;
	}
}
