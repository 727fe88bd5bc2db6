/*
 * Runs the maintenance jobs end to end against the stub server: the Plan tab's car card, tiles and
 * calendar, the service program built from a calendar entry with combo and beauty choices, the
 * maintenance check from entered mileage and purchase date, and the plan timeline it leads to.
 * Tests shape the seed data through ApiServer.data() before the screens load it. They compare
 * screen text with values the server itself computes, fetched by guestCheck, instead of
 * hard-coding scores. The package-visible helpers check, guestCheck, icon and yuan rely on
 * CarJobsTest's helpers for screen text, row lookup and activity results.
 */
package com.evravex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.wheel.WheelView;
import com.evravex.wireless.activity.CMYCouponActivity;
import com.evravex.wireless.activity.CMYGuideAddCarActivity;
import com.evravex.wireless.activity.CMYMaintainPlanActivity;
import com.evravex.wireless.activity.CMYMyProgramActivity;
import com.evravex.wireless.application.CMYApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import stubserver.ApiServer;

/** J12-J15: the Plan tab, the service program, the maintenance check and the plan timeline. */
@RunWith(RobolectricTestRunner.class)
public class MaintainJobsTest {
	@Before
	public void server() throws Exception {
		Host.server();
		ApiServer.reset();
	}

	@Test
	public void j12PlanTab() throws Exception {
		// The tile file cached at an earlier start holds more tiles than the tab has places for.
		JSONArray tiles = ApiServer.data().getJSONObject("adverts").getJSONArray("tiles");
		// Twelve tiles are made by cycling through the seed tiles, each with its own hash, and
		// written to the tab's cached tile file, so the cache holds more tiles than the tab has
		// fixed slots.
		JSONArray cached = new JSONArray();
		for (int i = 0; i < 12; i++) {
			// Copying through toString keeps each cached tile apart from the seed object, so
			// setting its hash leaves ApiServer's data untouched.
			cached.put(new JSONObject(tiles.getJSONObject(i % tiles.length()).toString()).put("hash", "tile_cached_" + i));
		}
		File plan = new File(RuntimeEnvironment.getApplication().getFilesDir(), "repo/plan/plan.txt");
		plan.getParentFile().mkdirs();
		Files.write(plan.toPath(), cached.toString().getBytes(StandardCharsets.UTF_8));
		// The main screen opens only after the cache file is in place.
		Activity main = CarJobsTest.main();
		assertTrue(CarJobsTest.text(main, R.id.plan_car_brand_name).startsWith("大众朗逸"));
		assertEquals("2015款 1.6L 自动舒适版", CarJobsTest.text(main, R.id.plan_car_model_name));
		assertEquals("2015-06", CarJobsTest.text(main, R.id.car_buy_time));
		assertEquals("2", CarJobsTest.text(main, R.id.plan_maintain_num));
		GridView calendar = (GridView) main.findViewById(R.id.main_plan_calendar);
		// The calendar holds all twelve entries, and the last one fits inside the grid's height,
		// so none is cut off.
		assertEquals(12, calendar.getAdapter().getCount());
		assertEquals(11, calendar.getLastVisiblePosition());
		assertTrue(calendar.getChildAt(11).getBottom() <= calendar.getHeight());
		// Position 5 holds the oil change; j13 opens the program from the same position.
		assertTrue(CarJobsTest.texts(CarJobsTest.rowView(calendar, 5)).contains("更换机油"));
		main.findViewById(R.id.plan_coupon_layout).performClick();
		// Only the intent is checked: the coupon area starts the coupon screen.
		assertEquals(CMYCouponActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	/**
	 * The server later sends more tiles than the cached plan held, more than the screen has slots for:
	 * each extra slot shows and opens its own tile. With no car marked default, one is made default.
	 */
	@Test
	public void j12MoreTilesAndNoDefaultCar() throws Exception {
		// The first launch runs with the seed tiles; the second launch below sees the changed
		// data.
		CMYApplication.getInstance().getPrefStore().put("first_enter", false);
		Host.login();
		Host.launch();
		Host.run(2000);
		Host.follow();
		Host.run(2000);
		JSONObject adverts = ApiServer.data().getJSONObject("adverts");
		JSONArray tiles = adverts.getJSONArray("tiles");
		// Five extra tiles copy the first seed tile with new ids 8 to 12 and their own texts,
		// target activities and hashes.
		String[] opens = { "CMYMessageActivity", "CMYNewActivitiesActivity", "CMYHelpActivity", "CMYChargeActivity", "CMYCouponActivity" };
		for (int i = 0; i < opens.length; i++) {
			tiles.put(new JSONObject(tiles.getJSONObject(0).toString()).put("msg_id", 8 + i).put("desc", "更多" + (8 + i))
					.put("resource", "com.evravex.wireless.activity." + opens[i]).put("hash", "tile_more_" + (8 + i)));
		}
		// The new tiles_version is set together with the extra tiles, and car 1 loses its default
		// flag, all before the second launch.
		adverts.put("tiles_version", "2");
		CarJobsTest.car("1").put("is_default", "0");
		Host.launch();
		Host.run(2000);
		Activity main = Host.follow();
		Host.run(3000);
		// Slots 5 to 8 show tiles 8 to 11: the first extra tile lands in slot 5 and the fourth in
		// slot 8.
		assertEquals("更多8", CarJobsTest.text(main, R.id.plan_main_tv5));
		assertEquals("更多11", CarJobsTest.text(main, R.id.plan_main_tv8));
		// Clears intents queued during launch, so the next intent read comes from the tile click.
		while (Host.nextStarted() != null) {
		}
		main.findViewById(R.id.plan_main_layout5).performClick();
		assertEquals("com.evravex.wireless.activity.CMYMessageActivity", Host.nextStarted().getComponent().getClassName());
		assertTrue(Host.until(() -> ((ImageView) main.findViewById(R.id.plan_beauty_iv)).getDrawable() != null, 5000));
		JSONObject second = CarJobsTest.car("2");
		// The flag is read from the live seed object, so this waits for the app to mark car 2 as
		// default on the server.
		assertTrue(Host.until(() -> "1".equals(second.optString("is_default")), 5000));
	}

	/** A car never checked has an empty calendar: the Plan tab asks for a maintenance check. */
	@Test
	public void j12EmptyCalendarAsksForCheck() throws Exception {
		// Removing detect_time from car 1 in the seed turns it into a car that was never checked.
		CarJobsTest.car("1").remove("detect_time");
		CarJobsTest.main();
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(ask.getContext().getString(R.string.cmy_str_plan_check_first), ((TextView) ask.findViewById(R.id.cmy_dialog_message)).getText().toString());
		// Confirming opens the check screen marked as coming from the plan.
		ask.findViewById(R.id.cmy_dialog_confirmbtn).performClick();
		Intent check = Host.nextStarted();
		assertEquals(CMYGuideAddCarActivity.class.getName(), check.getComponent().getClassName());
		assertEquals("plan", check.getStringExtra("key_from"));
	}

	@Test
	public void j13ProgramFromCalendarSwapComboAndBeauty() throws Exception {
		// the full synthetic combo comes with its oil alone
		ApiServer.data().getJSONObject("service_plans").getJSONArray("1").getJSONObject(1).getJSONArray("fitting").remove(1);
		Activity main = CarJobsTest.main();
		// The calendar click needs the application's item list, so the test waits until that list
		// is non-empty.
		Host.until(() -> CMYApplication.getInstance().getItems() != null && !CMYApplication.getInstance().getItems().isEmpty(), 10000);
		((GridView) main.findViewById(R.id.main_plan_calendar)).performItemClick(null, 5, 5);
		Activity program = Host.follow();
		Host.run(1500);
		ListView lines = (ListView) program.findViewById(R.id.my_program_list);
		// The starting total is read from the screen, so the later checks depend only on price
		// differences.
		double total = yuan(CarJobsTest.text(program, R.id.my_program_total));
		assertEquals(R.drawable.img_selected, icon(CarJobsTest.rowView(lines, 0), R.id.program_status));
		lines.performItemClick(null, 0, 0);
		// Clicking the first line opens the combo picker; the lambda drives it, and its result
		// comes back to the program screen.
		CarJobsTest.result(program, combos -> {
			Host.run(1500);
			ListView list = (ListView) combos.findViewById(R.id.combo_list);
			int full = CarJobsTest.row(list, "全合成");
			// The full-synthetic row is drawn into the other row's view, so view reuse is covered:
			// with only its oil left, combo_jiyou must show and combo_jilv stay gone.
			View reused = list.getAdapter().getView(full, CarJobsTest.rowView(list, 1 - full), list);
			assertEquals(View.VISIBLE, reused.findViewById(R.id.combo_jiyou).getVisibility());
			assertEquals(View.GONE, reused.findViewById(R.id.combo_jilv).getVisibility());
			reused.findViewById(R.id.combo_choose).performClick();
		});
		assertTrue(CarJobsTest.texts(CarJobsTest.rowView(lines, 0)).contains("¥ 368.00"));
		// Choosing that combo makes the line read 368.00 and raises the total by exactly 170.
		assertEquals(total + 170, yuan(CarJobsTest.text(program, R.id.my_program_total)), 0.001);

		// Lines are found by name, because their positions come from server data.
		int paint = CarJobsTest.row(lines, "漆面养护");
		lines.performItemClick(null, paint, paint);
		CarJobsTest.result(program, goods -> {
			Host.run(1500);
			ListView list = (ListView) goods.findViewById(R.id.combo_beauty_list);
			int crystal = CarJobsTest.row(list, "漆面镀晶");
			View left = CarJobsTest.rowView(list, crystal);
			left.findViewById(R.id.program_status).performClick();
			// The other row, already chosen, must still show as selected when drawn into the
			// clicked row's view; with the clicked one, that gives the count of 2 on the paint
			// line.
			assertEquals(R.drawable.img_selected, icon(list.getAdapter().getView(crystal == 0 ? 1 : 0, left, list), R.id.program_status));
			goods.findViewById(R.id.combo_beauty_confirm).performClick();
		});
		assertTrue(CarJobsTest.texts(CarJobsTest.rowView(lines, paint)).contains("¥ 180.00"));
		assertEquals("2", ((TextView) CarJobsTest.rowView(lines, paint).findViewById(R.id.program_num)).getText().toString());
		View reused = lines.getAdapter().getView(0, CarJobsTest.rowView(lines, paint), lines);
		assertEquals("", ((TextView) reused.findViewById(R.id.program_num)).getText().toString());
		assertEquals(total + 170 + 150, yuan(CarJobsTest.text(program, R.id.my_program_total)), 0.001);
	}

	@Test
	public void j14CheckScoresTheMileageAndDateSent() throws Exception {
		// check enters 4900 km and the purchase date; guestCheck then asks the server for the same
		// model 10101 and inputs without a login, so the expected values come from the server, not
		// from the test.
		Activity result = check(CarJobsTest.main(), "4900");
		JSONObject expected = guestCheck("10101", "4900", "2020-03-15");
		int serious = 0;
		int keep = 0;
		JSONArray items = new JSONArray(expected.getString("testresult")).getJSONObject(0).getJSONArray("classic");
		for (int i = 0; i < items.length(); i++) {
			// Status 3 counts as serious and status 1 as keep; other statuses count toward
			// neither.
			serious += items.getJSONObject(i).getInt("status") == 3 ? 1 : 0;
			keep += items.getJSONObject(i).getInt("status") == 1 ? 1 : 0;
		}
		assertEquals(result.getString(R.string.cmy_str_maintain_result_title, items.length(), serious),
				CarJobsTest.text(result, R.id.maintain_result_title));
		assertEquals(result.getString(R.string.cmy_str_maintain_result_keep, keep), CarJobsTest.text(result, R.id.maintain_result_tip_keep));
		int score = expected.getInt("score");
		// A score below 71 is serious, exactly 100 is fine, and anything from 71 to 99 is common:
		// 70 gives serious, 85 common.
		assertEquals(result.getString(score < 71 ? R.string.cmy_str_result_serious : score == 100 ? R.string.cmy_str_result_fine
				: R.string.cmy_str_result_commmon), CarJobsTest.text(result, R.id.maintain_result_status));
		ListView seriousList = (ListView) result.findViewById(R.id.maintain_result_status3);
		assertTrue(seriousList.isShown() && CarJobsTest.texts(CarJobsTest.rowView(seriousList, 0)).contains("更换机油"));
		JSONObject car = CarJobsTest.car("1");
		// The check also writes back to the car: the mileage as a number and the purchase date as
		// epoch seconds, formatted here with Locale.CHINA and the default time zone.
		assertEquals(4900, car.getLong("detect_miles"));
		assertEquals("2020-03-15", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(car.getLong("car_buy_time") * 1000)));
	}

	/** The mileage editor refuses 0 and more than 600000 km and stays open. */
	@Test
	public void j14MileageOutOfRangeRefused() {
		// Opened directly instead of from the Plan tab, with the key_from value the tab would
		// pass.
		Activity check = Host.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CMYGuideAddCarActivity.class)
				.putExtra("key_from", "plan"));
		check.findViewById(R.id.car_mileage_layout).performClick();
		Activity edit = Host.start(Host.nextStarted());
		// The values just outside the allowed range on each side are tried, 0 and 600001; each
		// must give the same toast.
		for (String km : new String[] { "0", "600001" }) {
			((TextView) edit.findViewById(R.id.cmy_activity_edit_name)).setText(km);
			edit.findViewById(R.id.top_action_go_tv).performClick();
			assertEquals(edit.getString(R.string.cmy_str_error_no_mile1), ShadowToast.getTextOfLatestToast());
			// The editor must stay open after the refusal instead of finishing.
			assertTrue(!edit.isFinishing());
		}
	}

	@Test
	public void j15PlanTimeline() throws Exception {
		Activity result = check(CarJobsTest.main(), "4900");
		// The result screen's see button opens the plan timeline.
		result.findViewById(R.id.maintain_result_see).performClick();
		Activity plan = Host.follow();
		assertTrue(plan instanceof CMYMaintainPlanActivity);
		Host.run(1500);
		String timeline = Host.texts(plan);
		// The current month in the same yyyy-MM form the timeline prints, so that form lets plain
		// string comparison order the months.
		String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
		// the air filter is due every 10000 km and every 12 months from the March purchase
		int air = timeline.indexOf("更换空气滤清器");
		// Splits the text before the air filter line: its last line is the mileage interval and
		// the line before it is the due month.
		String[] before = timeline.substring(0, air).split("\n");
		assertEquals("10000KM", before[before.length - 1]);
		String due = before[before.length - 2];
		// The due month must be a March still to come, as a 12-month interval from a March
		// purchase gives.
		assertTrue(due, due.endsWith("-03") && due.compareTo(month) > 0);

		JSONArray items = new JSONArray(guestCheck("10101", "4900", "2020-03-15").getString("testresult")).getJSONObject(0)
				.getJSONArray("classic");
		Set<String> serious = new HashSet<String>();
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getInt("status") == 3) {
				serious.add(items.getJSONObject(i).getString("spid"));
			}
		}
		// a pull to refresh brings the plan again; each item is still sent once
		((CMYMaintainPlanActivity) plan).onRefresh();
		Host.run(1500);
		plan.findViewById(R.id.maintain_plan_require).performClick();
		Intent program = Host.nextStarted();
		assertEquals(CMYMyProgramActivity.class.getName(), program.getComponent().getClassName());
		// key_pids must hold exactly the serious spids: the set check rejects missing or extra
		// ids, and the length check rejects any id sent twice after the refresh.
		assertEquals(serious, new HashSet<String>(java.util.Arrays.asList(program.getStringExtra("key_pids").split(","))));
		assertEquals(serious.size(), program.getStringExtra("key_pids").split(",").length);
	}

	/** Plan tab -> update: enters the mileage and picks 2020-03-15 as the purchase date, then runs the check. */
	static Activity check(Activity main, String km) {
		main.findViewById(R.id.plan_update).performClick();
		Activity check = Host.follow();
		check.findViewById(R.id.car_mileage_layout).performClick();
		// The mileage editor is driven inside result, so its answer is delivered back to the check
		// screen.
		CarJobsTest.result(check, edit -> {
			((TextView) edit.findViewById(R.id.cmy_activity_edit_name)).setText(km);
			edit.findViewById(R.id.top_action_go_tv).performClick();
		});
		check.findViewById(R.id.car_date_layout).performClick();
		CarJobsTest.result(check, date -> {
			WheelView year = (WheelView) date.findViewById(R.id.select_date_year);
			// Year index 6 counts from 2014, the first wheel year, giving 2020; month index 2 and
			// day index 14 count from zero, giving March and the 15th.
			year.setCurrentItem(2020 - 2014);
			((WheelView) date.findViewById(R.id.select_date_month)).setCurrentItem(2);
			((WheelView) date.findViewById(R.id.select_date_day)).setCurrentItem(14);
			date.findViewById(R.id.select_date_confirm).performClick();
		});
		assertTrue(CarJobsTest.text(check, R.id.car_date).startsWith("2020-03"));
		// The add-car button runs the check and opens the result screen.
		check.findViewById(R.id.cmy_addcar_button).performClick();
		Activity result = Host.follow();
		// Waits up to 8 seconds for a title and for the private dataReady flag, read by
		// reflection; the result is returned even if they never arrive.
		Host.until(() -> CarJobsTest.text(result, R.id.maintain_result_title).length() > 0
				&& (Boolean) org.robolectric.util.ReflectionHelpers.getField(result, "dataReady"), 8000);
		return result;
	}

	/** What the server computes for these values when asked without a login. */
	static JSONObject guestCheck(String model, String km, String buy) throws Exception {
		// The request carries no token, and only the data object of the reply is returned.
		try (InputStream in = new URL("http://api2.example/api.php?act=doCareDetect&car_model=" + model + "&miles=" + km
				+ "&buytime=" + buy).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
		}
	}

	/** The drawable resource the image view with this id in a row shows. */
	static int icon(View row, int id) {
		// Robolectric's shadow drawable records the resource id it was created from, so the icon
		// can be compared with R.drawable values.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static double yuan(String text) {
		// Every character except digits and dots is stripped, so "¥ 368.00" reads as 368.0; text
		// holding two dots would fail to parse.
		return Double.parseDouble(text.replaceAll("[^0-9.]", ""));
	}
}
