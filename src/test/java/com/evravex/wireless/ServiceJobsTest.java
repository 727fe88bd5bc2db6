/*
 * Drives the service-center, cart, repair and case screens end to end under Robolectric and checks
 * both what they show and what lands in the stub server's data. Each test is isolated by the
 * setup, which resets that data and logs in. The test then walks the screens through the tab, open
 * and row helpers and edits rows found with stored before a screen loads. Screens are entered by
 * clicking, and the looper is run for fixed or polled spans so the server replies land before
 * asserting. Results of started-for-result screens are fed back by hand.
 */
package com.evravex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.uk.co.senab.photo.ImagePagerActivity;
import com.evravex.wireless.activity.CMYBarginDetailActivity;
import com.evravex.wireless.activity.CMYBeautyCenterActivity;
import com.evravex.wireless.activity.CMYBeautyManagerActivity;
import com.evravex.wireless.activity.CMYBeautyResultActivity;
import com.evravex.wireless.activity.CMYCartActivity;
import com.evravex.wireless.activity.CMYChooseMerchantActivity;
import com.evravex.wireless.activity.CMYGoodsDetailActivity;
import com.evravex.wireless.activity.CMYMaintainProgramActivity;
import com.evravex.wireless.activity.CMYOrderPayActivity;
import com.evravex.wireless.activity.CMYPayResultActivity;
import com.evravex.wireless.activity.CMYReceptionInfoActivity;
import com.evravex.wireless.activity.CMYReceptionInfoNotPayActivity;
import com.evravex.wireless.activity.CMYRepairSuccessActivity;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.calendar.DayView;
import com.evravex.wireless.model.ReceptionRecord;
import com.evravex.wireless.service.GoodsItem;
import com.evravex.wireless.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.ApiServer;

/** J16-J24: service centers, goods detail, cart, group buy, repair requests and cases. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
	@Before
	public void server() throws Exception {
		// The stub server must be up before reset, and reset must run before login, so every test
		// starts from the same seeded rows and any put made by an earlier test is gone.
		Host.server();
		ApiServer.reset();
		// The flag is written before Host.login so every test launches with the same stored
		// preference rather than whatever an earlier run left.
		CMYApplication.getInstance().getPrefStore().put("first_enter", false);
		Host.login();
	}

	/** Starts the app to its main tabs and opens the tab whose button id is given. */
	private static Activity tab(int id) {
		// Launch, let the start-up requests finish for 2000 ms, then follow the activity the
		// launcher started; the tab click only works on that followed main screen.
		Host.launch();
		Host.run(2000);
		Activity main = Host.follow();
		main.findViewById(id).performClick();
		Host.run(1500);
		return main;
	}

	/** Clicks a view and shows the screen it opens, once the server has answered. */
	private static Activity open(Activity from, int id) {
		return open(from.findViewById(id));
	}

	private static Activity open(View view) {
		// The click is followed by a short run and then a poll of up to 5000 ms for a queued
		// activity start, because some screens start the next one only after a server reply;
		// following too early would pick up nothing.
		view.performClick();
		Host.run(500);
		Host.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
		Activity next = Host.follow();
		// The extra 2000 ms lets the new screen's own requests fill its lists before the caller
		// asserts on them.
		Host.run(2000);
		return next;
	}

	/** The view with the given id in row position of a list, as its adapter builds it. */
	private static View row(ListView list, int position, int id) {
		// Passing a null convertView makes the adapter build a fresh row, so a click on the
		// returned view runs the listeners the adapter binds for that position; its effect is seen
		// through the screen's totals or through later getView calls, not on the row shown.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	private static ListView pullList(Activity screen, int id) {
		// The pull-to-refresh widget wraps the real list; adapters, item clicks and footer counts
		// all live on the refreshable view it returns.
		return (ListView) ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The shop prices of a goods list, in the order shown. */
	private static String prices(ListAdapter list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// The cast drops the fraction, so a shop price of 258.0 prints as 258 and the string
			// compares against plain whole numbers; an empty adapter gives an empty string after
			// the trim.
			out.append((int) ((GoodsItem) list.getItem(i)).getShopPrice()).append(' ');
		}
		return out.toString().trim();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Confirms the date pop-up at the first day it allows. */
	private static void confirmDate() {
		// Always clicks the latest popup window, so it must follow straight after the action that
		// opened the date pop-up.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_yes).performClick();
		Host.run(2000);
	}

	/** Taps the calendar day of the date in a date pop-up. */
	private static void tapDay(View view, Calendar date) {
		// Year and day of year are both compared, so a date three days ahead still matches when it
		// falls in the next month or year.
		if (view instanceof DayView && ((DayView) view).getDate().get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)
				&& ((DayView) view).getDate().get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
			// A down then up pair at point (1, 1) with zero times is enough to count as a tap on
			// the day view; only matching DayView instances get it, other groups are searched
			// child by child.
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				tapDay(((ViewGroup) view).getChildAt(i), date);
			}
		}
	}

	/** The stored server row of a table whose key has the value. */
	private static JSONObject stored(String table, String key, String value) throws Exception {
		JSONArray rows = ApiServer.data().getJSONArray(table);
		for (int i = 0; i < rows.length(); i++) {
			// optString gives an empty string for a missing key, so rows lacking the key never
			// match a non-empty value; the first match wins and null means no row has it.
			if (rows.getJSONObject(i).optString(key).equals(value)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** J16: the maintenance center lists goods, sorts them by price both ways and back, opens a row and a program. */
	@Test
	public void maintainCenterSortsAndOpensGoods() throws Exception {
		Activity center = open(tab(R.id.main_discovery_layout), R.id.layout_maintain_center);
		ListView list = (ListView) center.findViewById(R.id.list_scroll);
		// This is the server's own order; it is the reference every other sort is checked against.
		assertEquals("198 368 78 680 258 560", prices(list.getAdapter()));
		// The first price click sorts high to low; the second turns it low to high.
		center.findViewById(R.id.sort_price).performClick();
		assertEquals("680 560 368 258 198 78", prices(list.getAdapter()));
		center.findViewById(R.id.sort_price).performClick();
		assertEquals("78 198 258 368 560 680", prices(list.getAdapter()));
		center.findViewById(R.id.sort_default).performClick();
		assertEquals("198 368 78 680 258 560", prices(list.getAdapter()));
		// After a return to default, the price click sorts low to high again rather than high to
		// low as on the very first click.
		center.findViewById(R.id.sort_price).performClick();
		assertEquals("78 198 258 368 560 680", prices(list.getAdapter()));
		assertTrue(center.findViewById(R.id.sort_price).isSelected());
		assertFalse(center.findViewById(R.id.sort_default).isSelected());

		// Item click at position 2 of the ascending list "78 198 258 ..." picks the 258 row, which
		// is why the detail shows ¥ 258.00.
		list.performItemClick(null, 2, 2);
		Activity goods = Host.follow();
		assertTrue(goods instanceof CMYGoodsDetailActivity);
		Host.run(2000);
		assertEquals("刹车系统养护", text(goods, R.id.goods_detail_title));
		assertEquals("¥ 258.00", text(goods, R.id.goods_detail_price));

		Activity program = open(center, R.id.maintain_center_deep_layout);
		assertTrue(program instanceof CMYMaintainProgramActivity);
		// The deep-care program shows only three of the six goods, in this order.
		assertEquals("680 258 560", prices(pullList(program, R.id.maintain_program_list).getAdapter()));

		// A pull down on the center loads the list the server holds now.
		ApiServer.data().getJSONArray("goods").getJSONObject(0).put("shop_price", 188);
		// Changing the stored price before the drag proves the pull reloads from the server: the
		// list returns in server order with 198 now 188, dropping the price sort picked earlier.
		WidgetRulesTest.drag(center.findViewById(R.id.scrollview_layout), 10, 900);
		Host.run(2000);
		assertEquals("188 368 78 680 258 560", prices(list.getAdapter()));
	}

	/** J17: the beauty center sorts by sales; a same-car program is ticked, totalled, and its ticked goods go to the cart. */
	@Test
	public void beautyCenterSortsByHotAndProgramGoesToTheCart() throws Exception {
		// Goods 21 gets two extra tags in the seeded data before the screen loads, so its row must
		// show both tag labels.
		stored("goods", "goods_id", "21").getJSONArray("ext_tags").put(new JSONObject().put("attr_id", "2").put("attr_title", "含工时"))
				.put(new JSONObject().put("attr_id", "4").put("attr_title", "快速"));
		Activity center = open(tab(R.id.main_discovery_layout), R.id.layout_beauty_center);
		ListView list = (ListView) center.findViewById(R.id.beauty_list);
		assertEquals("30 150 260 120 980", prices(list.getAdapter()));
		// Row 1 is built into the view made for row 0, so the assertions check that a recycled row
		// still turns both tag labels visible.
		View threeTags = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals(View.VISIBLE, threeTags.findViewById(R.id.goods_kuaisufahuo_tv).getVisibility());
		assertEquals(View.VISIBLE, threeTags.findViewById(R.id.goods_miangongshi_tv).getVisibility());
		center.findViewById(R.id.sort_hot).performClick();
		// Sorting by sales swaps 260 and 120 and leaves the other goods where they were.
		assertEquals("30 150 120 260 980", prices(list.getAdapter()));
		Activity program = open(center, R.id.beauty_center_same_layout);
		assertEquals("260 120", prices(pullList(program, R.id.beauty_program_list).getAdapter()));
		// The total is the sum of the ticked goods, 260 + 120 = 380; unticking row 0, the 260
		// item, leaves 120.
		assertEquals("¥ 380.00", text(program, R.id.beauty_program_price));
		row(pullList(program, R.id.beauty_program_list), 0, R.id.program_status).performClick();
		assertEquals("¥ 120.00", text(program, R.id.beauty_program_price));
		assertTrue(open(program, R.id.beauty_program_buy) instanceof CMYCartActivity);
		// Only the one ticked line reaches the server cart, not both goods of the program.
		assertEquals(1, ApiServer.data().getJSONArray("carts").getJSONObject(0).getJSONArray("lines").length());
	}

	/** With an empty garage, a recommended beauty program opens the "no car" dialog. */
	@Test
	public void beautyProgramWithAnEmptyGarageAsksForACar() throws Exception {
		// Garage, stored current car and in-memory current car are all cleared, so no copy of a
		// car is left for the program screen to find.
		ApiServer.data().put("cars", new JSONArray());
		CMYApplication.getInstance().getPrefStore().put("current_car", "");
		CMYApplication.getInstance().setCurrentCar(null);
		Activity program = open(Host.start(new Intent(RuntimeEnvironment.getApplication(), CMYBeautyCenterActivity.class)), R.id.beauty_center_recommend_layout);
		assertEquals(program.getString(R.string.cmy_str_car_store_null),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cmy_dialog_message)).getText().toString());
	}

	/** J18: habits and a style give a beauty program; an item left out lowers the total and the rest goes to the cart. */
	@Test
	public void beautyCheckLeadsToTheCart() throws Exception {
		Activity center = open(tab(R.id.main_discovery_layout), R.id.layout_beauty_center);
		Activity manager = open(center, R.id.beauty_center_check_layout);
		GridView styles = (GridView) manager.findViewById(R.id.car_style_gv);
		// Picking the second style is what the program request is built from.
		styles.getAdapter().getView(1, null, styles).findViewById(R.id.choice_layout).performClick();
		Activity result = open(manager, R.id.see_program);
		assertTrue(result instanceof CMYBeautyResultActivity);
		assertEquals("150 980", prices(pullList(result, R.id.beauty_program_list).getAdapter()));
		// Both goods start ticked, so the total is 150 + 980 = 1130; unticking the first leaves
		// 980.
		assertEquals("¥ 1130.00", text(result, R.id.beauty_program_price));
		ListView goods = pullList(result, R.id.beauty_program_list);
		View first = goods.getAdapter().getView(0, null, goods);
		first.findViewById(R.id.program_status).performClick();
		assertEquals("¥ 980.00", text(result, R.id.beauty_program_price));
		// The second row drawn into the first row's recycled view must still show the ticked icon,
		// so the tick state belongs to the data, not to the view.
		assertEquals(R.drawable.img_selected, MaintainJobsTest.icon(goods.getAdapter().getView(1, first, goods), R.id.program_status));
		Activity cart = open(result, R.id.beauty_program_buy);
		assertTrue(cart instanceof CMYCartActivity);
		assertEquals(1, cart.<ListView>findViewById(R.id.cart_list).getAdapter().getCount());
		assertTrue(Host.texts(cart).contains("漆面镀晶"));
	}

	/** J18 rule: with an earlier check stored, the program is built from the habits and the style the screen shows. */
	@Test
	public void beautyCheckSendsTheChoicesShown() throws Exception {
		// A stored earlier check sets the user's habit and style ids before the manager screen
		// loads them.
		stored("users", "member_id", "1001").put("mrpid", "2,12");
		Activity manager = Host.start(new Intent(RuntimeEnvironment.getApplication(), CMYBeautyManagerActivity.class));
		Host.run(2000);
		// a habit ticked and unticked again leaves the shown choices as they were, in a recycled row too
		GridView habits = (GridView) manager.findViewById(R.id.car_habit_gv);
		View first = habits.getAdapter().getView(0, null, habits);
		first.findViewById(R.id.choice_layout).performClick();
		first.findViewById(R.id.choice_layout).performClick();
		// Row 1 drawn into row 0's view after two clicks on row 0 must still show the chosen
		// colour, so the toggle must not leak into the recycled view.
		View parked = habits.getAdapter().getView(1, first, habits);
		assertEquals(manager.getResources().getColor(R.color.cmy_font_orange), ((TextView) parked.findViewById(R.id.choice_title)).getCurrentTextColor());
		open(manager, R.id.see_program);
		// After see_program the stored ids are unchanged, so the request sent the same choices the
		// screen showed.
		assertEquals("2,12", stored("users", "member_id", "1001").getString("mrpid"));
	}

	/** J19: a deal's detail shows its price and shops, and "buy" puts it in the cart. */
	@Test
	public void groupBuyGoesToTheCart() throws Exception {
		// The tips text is put on deal 3 before the list loads; the next line looks for it in the
		// deal list.
		stored("groupbuys", "act_id", "3").put("tips", "营业至晚9点");
		Activity center = open(tab(R.id.main_discovery_layout), R.id.layout_bargain_center);
		CarJobsTest.row(pullList(center, R.id.bargin_list), "营业至晚9点");
		// Row 1's frame layout is the clickable part of a deal row that opens its detail.
		Activity detail = open(row(pullList(center, R.id.bargin_list), 1, R.id.beauty_framelayout));
		assertTrue(detail instanceof CMYBarginDetailActivity);
		assertEquals("¥ 99.00", text(detail, R.id.bargin_detail_price));
		// The shop count opens the merchant chooser; the test then goes back to the detail still
		// held in hand for the buy click.
		assertTrue(open(detail, R.id.goods_shop_num) instanceof CMYChooseMerchantActivity);
		Activity cart = open(detail, R.id.buy);
		assertTrue(cart instanceof CMYCartActivity);
		assertTrue(Host.texts(cart).contains("打蜡 99元"));
		// The stored cart count must read "1" after the single buy.
		assertEquals("1", CMYApplication.getInstance().getPrefStore().getString("cart_number", ""));
	}

	/** J20: an empty cart is refused; with two goods the cart opens from Mine, nothing ticked is refused, ticks sum up, a line gets a shop and is checked out. */
	@Test
	public void cartLineGetsAShopAndIsCheckedOut() throws Exception {
		Activity main = tab(R.id.main_mine_layout);
		main.findViewById(R.id.cmy_fragment_mine_shopcar_layout).performClick();
		// With nothing in the cart, the Mine shortcut only shows a toast and opens no screen.
		assertEquals(main.getString(R.string.cmy_str_cart_null), ShadowToast.getTextOfLatestToast());
		for (String id : new String[] { "20", "21" }) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), CMYGoodsDetailActivity.class);
			intent.putExtra("key_intent_goods_id", id);
			Activity goods = Host.start(intent);
			Host.run(2000);
			// Adding from the goods detail jumps to the cart, once for each of goods 20 and 21.
			assertTrue(open(goods, R.id.goods_detail_add_cart) instanceof CMYCartActivity);
		}
		Activity cart = open(main, R.id.cmy_fragment_mine_shopcar_layout);
		ListView lines = (ListView) cart.findViewById(R.id.cart_list);
		assertEquals(2, lines.getAdapter().getCount());
		cart.findViewById(R.id.cart_submit).performClick();
		// Submitting with no line ticked is refused with a toast.
		assertEquals(cart.getString(R.string.cmy_str_one_choose), ShadowToast.getTextOfLatestToast());
		row(lines, 0, R.id.program_status).performClick();
		row(lines, 1, R.id.program_status).performClick();
		// Both ticked total 180; unticking row 0 leaves 150, so row 0 costs 30 and row 1 costs
		// 150.
		assertEquals("¥ 180.00", text(cart, R.id.cart_total_price));
		row(lines, 0, R.id.program_status).performClick();
		assertEquals("¥ 150.00", text(cart, R.id.cart_total_price));

		row(lines, 1, R.id.program_shop_choose).performClick();
		// The shop chooser is started for a result; Robolectric does not route that result by
		// itself, so the test starts the asked intent, drives it, and hands its result intent back
		// with receiveResult.
		Intent asked = shadowOf(cart).getNextStartedActivityForResult().intent;
		Activity chooser = Host.start(asked);
		Host.run(2000);
		chooser.findViewById(R.id.merchant_bottom_layout).performClick();
		// Picking a shop opens a date pop-up, and confirming it is what sets the chooser's result.
		confirmDate();
		shadowOf(cart).receiveResult(asked, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		Host.run(2000);
		assertTrue(Host.texts(cart).contains("爱车养护西湖店"));

		row(lines, 1, R.id.program_status).performClick();
		// Only the line ticked at submit goes to the order: the pay screen lists one goods name
		// and not the other, and the cart count drops to 1.
		Activity pay = open(cart, R.id.cart_submit);
		assertTrue(pay instanceof CMYOrderPayActivity);
		assertTrue(Host.texts(pay).contains("打蜡"));
		assertFalse(Host.texts(pay).contains("精致洗车"));
		assertEquals("1", CMYApplication.getInstance().getPrefStore().getString("cart_number", ""));
	}

	/** J21: a repair request needs a description; with a photo it is sent and "repair again" shows the new case. */
	@Test
	public void repairRequestWithTextAndPhoto() throws Exception {
		Activity repair = open(tab(R.id.main_launch_layout), R.id.layout_repair);
		repair.findViewById(R.id.top_action_go_tv).performClick();
		// An empty description stops the send with a toast before anything is uploaded.
		assertEquals(repair.getString(R.string.cmy_str_error_miaoshu), ShadowToast.getTextOfLatestToast());
		repair.findViewById(R.id.layout_post).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		Intent pick = shadowOf(repair).getNextStartedActivityForResult().intent;
		// A pick that hands back nothing uploads nothing.
		shadowOf(repair).receiveResult(pick, Activity.RESULT_OK, null);
		Intent photo = new Intent();
		photo.putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		GridView photos = (GridView) repair.findViewById(R.id.gv_photo);
		// while the server can't be reached the upload fails: an error shows and no photo is added
		ApiServer.stop();
		shadowOf(repair).receiveResult(pick, Activity.RESULT_OK, photo);
		assertTrue(Host.until(() -> repair.getString(R.string.cmy_str_error_appfack).equals(ShadowToast.getTextOfLatestToast()), 10000));
		ApiServer.start();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The grid still holds one cell, the same as before any photo was picked, so the failed
		// upload added nothing.
		assertEquals(1, photos.getAdapter().getCount());
		repair.findViewById(R.id.layout_post).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		pick = shadowOf(repair).getNextStartedActivityForResult().intent;
		shadowOf(repair).receiveResult(pick, Activity.RESULT_OK, photo);
		// A second pick with the server back up adds the photo, raising the grid count from 1 to
		// 2.
		assertTrue(Host.until(() -> photos.getAdapter().getCount() == 2, 10000));
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.photo_image).performClick();
		// Tapping the uploaded photo starts the image pager rather than the picker.
		assertEquals(ImagePagerActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		((EditText) repair.findViewById(R.id.cmy_activity_postreq_description)).setText("刹车异响");
		Activity success = open(repair, R.id.top_action_go_tv);
		assertTrue(success instanceof CMYRepairSuccessActivity);
		JSONArray cases = ApiServer.data().getJSONArray("cases");
		JSONObject sent = cases.getJSONObject(cases.length() - 1);
		assertEquals("刹车异响", sent.getString("content"));
		// The new case is the last one stored; its image field must name a file id present in the
		// uploads table, so the photo and the text travel in one request.
		assertTrue(stored("uploads", "fileid", sent.getString("case_imgs")) != null);
		Activity info = open(success, R.id.cmy_repair_button);
		assertTrue(info instanceof CMYReceptionInfoActivity);
		assertTrue(Host.texts(info).contains("刹车异响"));
	}

	/** J22: a wash is booked at a shop and a date from the Launch tab, using up one wash of the package. */
	@Test
	public void washIsBooked() throws Exception {
		Activity wash = open(tab(R.id.main_launch_layout), R.id.layout_washcar);
		wash.findViewById(R.id.merchant_bottom_layout).performClick();
		confirmDate();
		// A successful booking shows its toast and closes the wash screen at once.
		assertEquals(wash.getString(R.string.cmy_str_book_success), ShadowToast.getTextOfLatestToast());
		assertTrue(wash.isFinishing());
		// The stored package 401 must read 19 washes left after the booking.
		assertEquals(19, stored("vip_buys", "vip_buy_id", "401").getInt("last_num"));
	}

	/** J23: the case center lists all cases and the pending tab; each opens the detail its state asks for. */
	@Test
	public void repairCasesOpenByState() throws Exception {
		Activity center = open(tab(R.id.main_mine_layout), R.id.cmy_fragment_mine_reception_layout);
		ListView all = pullList(center, R.id.message_listview);
		// The adapter counts footer views too, so they are subtracted to get the three cases
		// alone.
		assertEquals(3, all.getAdapter().getCount() - all.getFooterViewsCount());
		Activity closed = open(row(all, 0, R.id.reception_center_layout));
		assertTrue(closed instanceof CMYReceptionInfoActivity);
		assertTrue(Host.texts(closed).contains("博世雨刮一对"));
		center.findViewById(R.id.cmy_activity_mine_rc_not_layout).performClick();
		Host.run(2000);
		// The pending tab's fragment is held in a private field and only reachable through
		// reflection; its list is separate from the all-cases list.
		Fragment tab = ReflectionHelpers.getField(center, "notAccFragment");
		ListView pending = (ListView) ((PullToRefreshListView) tab.getView().findViewById(R.id.message_listview)).getRefreshableView();
		assertEquals(1, pending.getAdapter().getCount() - pending.getFooterViewsCount());
		// Only one case is pending, and it is this one.
		assertEquals("202612010001", ((ReceptionRecord) pending.getAdapter().getItem(0)).getCaseCode());
	}

	/** J23: a further page that fails to load leaves the rows shown, and the next scroll asks for it again. */
	@Test
	public void repairCasesPageAfterAFailedOne() throws Exception {
		JSONArray cases = ApiServer.data().getJSONArray("cases");
		for (int i = 0; i < 10; i++) {
			// Ten copies of the first case get distinct codes and falling insert times, making 13
			// cases in all, 10 on the first page.
			cases.put(new JSONObject(cases.getJSONObject(0).toString()).put("case_code", "2026010100" + i).put("instime", String.valueOf(1600000000 - i)));
		}
		Activity center = open(tab(R.id.main_mine_layout), R.id.cmy_fragment_mine_reception_layout);
		PullToRefreshListView pull = (PullToRefreshListView) center.findViewById(R.id.message_listview);
		ListView all = (ListView) pull.getRefreshableView();
		assertEquals(10, all.getAdapter().getCount() - all.getFooterViewsCount());
		ApiServer.stop();
		try {
			scrollToEnd(pull);
			// With the server down the next-page request fails and shows the no-data toast; the
			// finally restarts the server even if the wait fails, so later steps and tests see it
			// up.
			assertTrue(Host.until(() -> center.getString(R.string.cmy_str_error_no_data).equals(ShadowToast.getTextOfLatestToast()), 10000));
		} finally {
			ApiServer.start();
		}
		// The failure must not hide the loaded rows behind the empty-state layout.
		assertEquals(View.GONE, center.findViewById(R.id.nodata_layout).getVisibility());
		scrollToEnd(pull);
		// A second scroll to the end asks for the page again and brings the count from 10 to 13.
		assertTrue(Host.until(() -> all.getAdapter().getCount() - all.getFooterViewsCount() == 13, 10000));
	}

	/** Drags the list up, at least once, until its last row is in view. */
	static void scrollToEnd(PullToRefreshListView pull) {
		ListView list = (ListView) pull.getRefreshableView();
		int i = 0;
		do {
			// Each drag runs from 10 px above the bottom to 10 px from the top, then 200 ms lets
			// the list settle.
			WidgetRulesTest.drag(pull, pull.getHeight() - 10, 10);
			Host.run(200);
		} while (++i < 10 && list.getLastVisiblePosition() < list.getCount() - 1 - list.getFooterViewsCount());
	}

	/** J24: a quoted case is paid from the balance for a picked date and the pay result opens. */
	@Test
	public void quotedCaseIsPaidByBalance() throws Exception {
		Activity center = open(tab(R.id.main_mine_layout), R.id.cmy_fragment_mine_reception_layout);
		// Row 1 is the quoted, unpaid case, which opens the not-paid detail instead of the plain
		// info screen.
		Activity notPay = open(row(pullList(center, R.id.message_listview), 1, R.id.reception_center_layout));
		assertTrue(notPay instanceof CMYReceptionInfoNotPayActivity);
		assertEquals("￥280.0", text(notPay, R.id.reception_situation_price));
		notPay.findViewById(R.id.cmy_activity_rc_btntime).performClick();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 3);
		// The date is found among the pop-up's day views and tapped before confirmDate closes it,
		// so the picked day, not the first allowed one, is confirmed.
		tapDay(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), day);
		confirmDate();
		// The screen shows the date in yyyy-MM-dd form, so the expected text is built the same way
		// from the same Calendar.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		assertEquals(date, text(notPay, R.id.cmy_activity_rc_btntime));
		Activity result = open(notPay, R.id.cmy_rc_gotopay);
		assertTrue(result instanceof CMYPayResultActivity);
		assertEquals("1", stored("cases", "case_code", "202612020002").getString("paid"));
		assertEquals(date, DateUtil.formatDate(stored("cases", "case_code", "202612020002").getString("app_start_time")));
		// After paying 280 the stored balance must read 220.00.
		assertEquals("220.00", stored("users", "member_id", "1001").getString("cz_money"));
	}

	/** J24 rules: a zero price is refused, and a balance short of the price can't be chosen. */
	@Test
	public void casePaymentRules() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CMYReceptionInfoNotPayActivity.class);
		intent.putExtra("intent_receptioncenter_object", "202612020002");
		// The price is set to zero before the screen starts so it loads the zero; paying is then
		// refused with a toast.
		stored("cases", "case_code", "202612020002").put("paid_money", 0);
		Activity free = Host.start(intent);
		Host.run(2000);
		free.findViewById(R.id.cmy_rc_gotopay).performClick();
		assertEquals(free.getString(R.string.cmy_str_error_zero_nopay), ShadowToast.getTextOfLatestToast());

		stored("cases", "case_code", "202612020002").put("paid_money", 280);
		stored("users", "member_id", "1001").put("cz_money", "100.00");
		Activity shortOf = Host.start(intent);
		Host.run(2000);
		// A balance of 100.00 against a 280 price makes the shortage marker visible.
		assertEquals(View.VISIBLE, shortOf.findViewById(R.id.cmy_rc_isbalance).getVisibility());
		shortOf.findViewById(R.id.relatielayout_balance).performClick();
		shortOf.findViewById(R.id.cmy_rc_gotopay).performClick();
		Host.run(3000);
		// Ticking the balance row and paying changes nothing: the case stays unpaid and the
		// balance stays 100.00.
		assertEquals("0", stored("cases", "case_code", "202612020002").getString("paid"));
		assertEquals("100.00", stored("users", "member_id", "1001").getString("cz_money"));
	}
}
