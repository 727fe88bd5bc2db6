/*
 * Robolectric tests that walk the app from its Mine tab through coupons, the shake draw, merchant
 * choice on map and list, VIP packages and city choice. They run against the stub ApiServer and
 * check both the screens and the server's JSON data. Each test begins from reset data with a
 * logged-in user. It then reaches its screen through mine() or coupon(), which chain Host.follow
 * to pick up each started screen and Host.run to let replies arrive. The static helpers read list
 * rows only after populateItems has built them, because a ListView has no child rows until it is
 * laid out.
 */
package com.evravex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.content.Intent;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.evravex.pullrefresh.PullToRefreshListView;
import com.evravex.wireless.activity.CMYChooseMerchantActivity;
import com.evravex.wireless.activity.CMYChooseMerchantMapActivity;
import com.evravex.wireless.activity.CMYChooseVIPMerchantActivity;
import com.evravex.wireless.activity.CMYCouponActivity;
import com.evravex.wireless.activity.CMYCouponNotUsingActivity;
import com.evravex.wireless.activity.CMYDiscountPackageActivity;
import com.evravex.wireless.activity.CMYDiscountPackageAllActivity;
import com.evravex.wireless.activity.CMYDiscountPackageInfoActivity;
import com.evravex.wireless.activity.CMYDiscountPayActivity;
import com.evravex.wireless.activity.CMYLocationActivity;
import com.evravex.wireless.activity.CMYSelectCityActivity;
import com.evravex.wireless.activity.CMYCouponShakeActivity;
import com.evravex.wireless.application.CMYApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApiServer;

/** J32-J37: shake and use coupons, VIP packages bought and cancelled, merchants on the map and list, city and district. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {
	@Before
	public void server() throws Exception {
		// The server is started before its data is reset, so each test sees the same seed
		// vouchers, purchases and users no matter what earlier tests changed.
		Host.server();
		ApiServer.reset();
		// The flag is stored before Host.login and before any launch, so the first start already
		// reads it.
		CMYApplication.getInstance().getPrefStore().put("first_enter", false);
		Host.login();
	}

	/** Starts the app to its main tabs, opens Mine and clicks the entry whose id is given. */
	private Activity mine(int entry) {
		Host.launch();
		// The wait comes before follow, so the main screen has been started by the time it is
		// fetched.
		Host.run(2000);
		Activity main = Host.follow();
		main.findViewById(R.id.main_mine_layout).performClick();
		Host.run(1500);
		main.findViewById(entry).performClick();
		// Host.follow picks up the screen the click started, and the wait after it lets that
		// screen's request get its answer before callers read its views.
		Activity next = Host.follow();
		Host.run(1500);
		return next;
	}

	/** The row of a list whose texts hold the given text, after the list has laid out its rows. */
	private static View row(ListView list, String text) {
		// populateItems is needed before counting children, because without it getChildCount is
		// zero and every lookup would fail.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		// The message carries all visible texts of the list, so a failing test shows what the rows
		// held instead of just the text it missed.
		throw new AssertionError(text + " not in " + texts(list));
	}

	/** The names shown in the rows of a merchant list, in order. */
	private static String names(ListView list) {
		// The rows must be built first here too. An empty list gives an empty string after the
		// trim.
		shadowOf(list).populateItems();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Every row must hold a merchant_name TextView; the names are joined with single
			// spaces, which is the form the sort assertions compare against.
			out.append(((TextView) list.getChildAt(i).findViewById(R.id.merchant_name)).getText()).append(' ');
		}
		return out.toString().trim();
	}

	/** The visible texts of a view tree, one per line. */
	private static String texts(View view) {
		// GONE and INVISIBLE subtrees both return nothing, so hidden labels never match a contains
		// check.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Buttons and other TextView subclasses count as text too. For a visible row holding
		// labels A and B, the result is "A\nB\n". The loop below is skipped for leaf views.
		String out = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out += texts(((ViewGroup) view).getChildAt(i));
		}
		return out;
	}

	/** The list inside the last popup the screen showed. */
	private static ListView popupList() {
		// This always reads the most recent popup of the application, so it must be called right
		// after the click that opens the wanted popup, or an older one is returned.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.district_list);
	}

	/** Coupons (J30) and its usable row of the given name, tapped. */
	private Activity coupon(String name) {
		Activity coupons = mine(R.id.cmy_fragment_hongbao_layout);
		// currentFragment is a field of the coupons screen read by reflection, because its list
		// lives in the fragment's view and not in the activity layout.
		Fragment current = ReflectionHelpers.getField(coupons, "currentFragment");
		// The click goes to the row's lin_layout_coupon child, which holds the click handler, not
		// to the row itself.
		row((ListView) current.getView().findViewById(R.id.coupon_list), name).findViewById(R.id.lin_layout_coupon).performClick();
		Activity next = Host.follow();
		Host.run(1500);
		return next;
	}

	/** The rows of a pull-to-refresh list screen. */
	private static ListView pullList(Activity activity) {
		// getRefreshableView gives the inner ListView, which holds the rows; the pull-to-refresh
		// wrapper itself is not a ListView.
		return (ListView) ((PullToRefreshListView) activity.findViewById(R.id.message_listview)).getRefreshableView();
	}

	/** A vip purchase of the demo user in the server's data, or null. */
	private static JSONObject vipBuy(String field, String value) throws Exception {
		// This reads the server's live data, so changes made by the app during the test are seen.
		// optString gives an empty string for a missing field, so equals never meets null. The
		// first match is returned.
		JSONArray buys = ApiServer.data().getJSONArray("vip_buys");
		for (int i = 0; i < buys.length(); i++) {
			if (buys.getJSONObject(i).optString(field).equals(value)) {
				return buys.getJSONObject(i);
			}
		}
		return null;
	}

	/** On a phone of density 1.5 (hdpi). */
	@Test
	@Config(qualifiers = "+hdpi")
	public void shakeDrawsACoupon() throws Exception {
		// The accelerometer is added before the shake screen starts, so the screen finds a sensor
		// when it registers for events.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// A win rate of 1 makes the draw certain, so one shake must add exactly one voucher.
		ApiServer.data().getJSONObject("shake").put("win_rate", 1);
		Activity coupons = mine(R.id.cmy_fragment_hongbao_layout);
		assertTrue(coupons instanceof CMYCouponActivity);
		coupons.findViewById(R.id.layout_mfshake).performClick();
		Activity shake = Host.follow();
		assertTrue(shake instanceof CMYCouponShakeActivity);
		Host.run(1500);
		String texts = Host.texts(shake);
		assertTrue(texts.contains("今天还可以摇3次"));
		// The label's size must match the dimension resolved for the hdpi qualifier; the 0.5
		// tolerance absorbs float rounding of the scaled value.
		assertEquals(shake.getResources().getDimension(R.dimen.text_size_superlitter),
				((TextView) shake.findViewById(R.id.text_label)).getTextSize(), 0.5f);
		assertTrue(texts.contains("139****5678"));
		// The voucher count is taken before shaking, so the check below depends only on the
		// difference and not on the seed size.
		int before = ApiServer.data().getJSONArray("vouchers").length();
		// Two readings 400 ms apart are sent, one at rest and one far from it. Only the change
		// between them can count as a shake, so a single event would not be enough.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, 0, 0 }).build());
		Host.run(400);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 80, 80, 80 }).build());
		Host.run(1500);
		// Exactly one voucher is added: the count before plus 1.
		assertEquals(before + 1, ApiServer.data().getJSONArray("vouchers").length());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜"));
		// The remaining count drops from 3 to 2 after one shake.
		assertTrue(Host.texts(shake).contains("今天还可以摇2次"));
	}

	@Test
	public void couponUsedWithAMerchantAndTime() throws Exception {
		Activity notUsing = coupon("洗车券");
		assertTrue(notUsing instanceof CMYCouponNotUsingActivity);
		// The claim button is on the not-yet-used coupon screen, and tapping it leads to the code
		// screen fetched below.
		assertTrue(Host.texts(notUsing).contains("凭券到店免费洗车一次"));
		notUsing.findViewById(R.id.couponinfo_washcar).performClick();
		Host.run(1500);
		Activity code = Host.follow();
		Host.run(1500);
		// The seed's first voucher is the one claimed. This object is kept and read again after
		// choosing a merchant, so the check at the end relies on the server changing this same
		// stored record in place.
		JSONObject voucher = ApiServer.data().getJSONArray("vouchers").getJSONObject(0);
		assertEquals("701", voucher.getString("voucher_id"));
		assertTrue(Host.texts(code).contains(voucher.getString("verify_code")));
		assertNotNull(((ImageView) code.findViewById(R.id.orderinfo_zxing_img)).getDrawable());

		code.findViewById(R.id.couponinfo_washcar).performClick();
		// The intent is taken from nextStarted rather than followed, because the chooser's result
		// must later be handed back with this same intent.
		Intent choose = Host.nextStarted();
		Activity chooser = Host.start(choose);
		Host.run(1500);
		assertTrue(chooser instanceof CMYChooseMerchantActivity);
		assertTrue(Host.texts(chooser).contains("爱车养护西湖店"));
		chooser.findViewById(R.id.merchant_bottom_layout).performClick();
		// Choosing a merchant needs the confirm button in the popup; the bottom bar only opens it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_yes).performClick();
		Host.run(1500);
		assertTrue(chooser.isFinishing());
		assertEquals("1", voucher.getString("supplier_id"));
		// Robolectric does not pass results between activities by itself, so the chooser's result
		// code and intent are delivered to the code screen by hand.
		shadowOf(code).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertTrue(Host.texts(code).contains("杭州市西湖区文三路100号"));
		code.findViewById(R.id.btn_lookline).performClick();
		Activity map = Host.follow();
		assertTrue(map instanceof CMYChooseMerchantMapActivity);
		assertTrue(Host.texts(map).contains("Map unavailable - 30.28, 120.13\n爱车养护西湖店"));
		map.findViewById(R.id.merchant_bottom_layout).performClick();
		// The map's bottom bar starts a geo: intent at the merchant's coordinates, the same ones
		// the stub map text shows.
		assertTrue(Host.nextStarted().getData().toString().startsWith("geo:30.28,120.13"));
	}

	@Test
	public void merchantsOnTheMapAndInTheListSortedAndFiltered() throws Exception {
		// The stored location is committed synchronously before any screen opens, so the locate
		// button below moves to these coordinates and not to the merchant's.
		RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location_stub", Context.MODE_PRIVATE).edit()
				.putString("latitude", "30.25").putString("longitude", "120.17").commit();
		Activity notUsing = coupon("洗车券");
		notUsing.findViewById(R.id.coupon_looknetshop).performClick();
		Activity merchants = Host.follow();
		Host.run(1500);
		assertTrue(merchants instanceof CMYChooseMerchantActivity);
		assertEquals(View.VISIBLE, merchants.findViewById(R.id.merchant_map_layout).getVisibility());
		assertTrue(Host.texts(merchants).contains("Map unavailable - 30.28, 120.13\n爱车养护西湖店"));
		((ViewGroup) merchants.findViewById(R.id.merchant_mapview_layout)).getChildAt(0).performClick();
		assertEquals(View.GONE, merchants.findViewById(R.id.merchant_bottom_layout).getVisibility());
		merchants.findViewById(R.id.merchant_mapview_locate).performClick();
		assertTrue(Host.texts(merchants).contains("Map unavailable - 30.25, 120.17"));

		// The top-right button switches from the map to the list, which must then be visible.
		merchants.findViewById(R.id.layout_top_right).performClick();
		ListView list = (ListView) merchants.findViewById(R.id.merchant_list);
		assertEquals(View.VISIBLE, list.getVisibility());
		merchants.findViewById(R.id.merchant_sort_layout).performClick();
		// Sort option 0 and option 1 give different orders of the same four merchants, so the test
		// shows that the choice is applied and not ignored.
		popupList().performItemClick(null, 0, 0);
		assertEquals("爱车养护上城店 爱车养护下城店 爱车养护西湖店 爱车养护滨江店", names(list));
		merchants.findViewById(R.id.merchant_sort_layout).performClick();
		popupList().performItemClick(null, 1, 1);
		assertEquals("爱车养护下城店 爱车养护西湖店 爱车养护滨江店 爱车养护上城店", names(list));

		merchants.findViewById(R.id.merchant_range_layout).performClick();
		ListView districts = popupList();
		View binjiang = row(districts, "滨江区");
		// The real row view and its position are passed, because the district handler reads the
		// chosen district from them.
		districts.performItemClick(binjiang, districts.getPositionForView(binjiang), 0);
		assertEquals("滨江区", ((TextView) merchants.findViewById(R.id.text_address)).getText().toString());
		assertEquals("爱车养护滨江店", names(list));
		// After the district filter, both sort options must keep only the one merchant of that
		// district.
		for (int sort = 0; sort < 2; sort++) {
			merchants.findViewById(R.id.merchant_sort_layout).performClick();
			popupList().performItemClick(null, sort, sort);
			assertEquals("爱车养护滨江店", names(list));
		}
	}

	@Test
	public void vipPackageBoughtAndPaidByBalance() throws Exception {
		Activity mine = mine(R.id.cmy_fragment_mine_discount_layout);
		mine.findViewById(R.id.cmy_discountpackage_button).performClick();
		Activity all = Host.follow();
		Host.run(1500);
		assertTrue(all instanceof CMYDiscountPackageAllActivity);
		row(pullList(all), "洗车年卡").findViewById(R.id.discountpackage_layout).performClick();
		Activity info = Host.follow();
		assertTrue(Host.texts(info).contains("一年内洗车24次"));
		info.findViewById(R.id.discountpackage_info_buybtn).performClick();
		Activity pay = Host.follow();
		Host.run(1500);
		assertTrue(pay instanceof CMYDiscountPayActivity);
		// With the seed balance this marker stays hidden; the Alipay test further down lowers the
		// balance to 50 and finds it shown.
		assertEquals(View.GONE, pay.findViewById(R.id.cmy_rc_isbalance).getVisibility());
		pay.findViewById(R.id.cmy_discount_pay_button).performClick();
		Host.run(1500);
		// The success toast comes from the shared string resource, so a changed message text won't
		// break the test.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cmy_str_pay_success), ShadowToast.getTextOfLatestToast());
		assertTrue(Host.follow() instanceof CMYDiscountPackageActivity);
		// The seed holds two purchases, so a third one at index 2 is the new purchase, unpaid
		// neither by Alipay nor later.
		assertEquals(3, ApiServer.data().getJSONArray("vip_buys").length());
		JSONObject bought = ApiServer.data().getJSONArray("vip_buys").getJSONObject(2);
		assertEquals("1", bought.getString("vip_product_id"));
		assertEquals("1", bought.getString("is_paid"));
		// The balance is compared as the server's two-decimal string after the package price is
		// taken off.
		assertEquals("201.00", ApiServer.data().getJSONArray("users").getJSONObject(0).getString("cz_money"));
	}

	@Test
	public void vipPackageCancelledAndAPaidOneBooked() throws Exception {
		Activity mine = mine(R.id.cmy_fragment_mine_discount_layout);
		assertTrue(mine instanceof CMYDiscountPackageActivity);
		// The go button on the pending package row cancels it; its purchase 402 must then be gone
		// from the server and from the list.
		row(pullList(mine), "月度无限洗车").findViewById(R.id.discountpackage_item_gobtn).performClick();
		Host.run(1500);
		assertEquals(null, vipBuy("vip_buy_id", "402"));
		assertFalse(texts(pullList(mine)).contains("月度无限洗车"));

		row(pullList(mine), "洗车年卡").findViewById(R.id.discountpackage_layout).performClick();
		Activity info = Host.follow();
		assertTrue(info instanceof CMYDiscountPackageInfoActivity);
		info.findViewById(R.id.carwash_discount_btn).performClick();
		Activity chooser = Host.follow();
		Host.run(1500);
		assertTrue(chooser instanceof CMYChooseVIPMerchantActivity);
		chooser.findViewById(R.id.layout_top_right).performClick();
		// Merchants are picked from the list view, so the top-right button switches to it first.
		row((ListView) chooser.findViewById(R.id.merchant_list), "爱车养护滨江店").findViewById(R.id.merchant_choose).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_yes).performClick();
		Host.run(1500);
		assertTrue(chooser.isFinishing());
		// Booking with the paid package 401 uses one from its remaining count on the server.
		assertEquals(19, vipBuy("vip_buy_id", "401").getInt("last_num"));
	}

	@Test
	public void cityChosenBySearchAndDistrictFromTheLocatedList() {
		Activity cities = Host.start(new Intent(RuntimeEnvironment.getApplication(), CMYSelectCityActivity.class));
		ListView sections = (ListView) cities.findViewById(R.id.selectcity_listview);
		shadowOf(sections).populateItems();
		// The check uses endsWith because other rows come before the sections. Each letter header
		// is followed by its cities in order.
		assertTrue(texts(sections).endsWith("B\n北京\nG\n广州\nH\n杭州\nN\n宁波\nS\n上海\n深圳\n"));
		cities.findViewById(R.id.top_action_go_tv).performClick();
		Activity search = Host.follow();
		assertEquals("", ((TextView) search.findViewById(R.id.edit_cityname)).getText().toString());
		((TextView) search.findViewById(R.id.edit_cityname)).setText("hang");
		((View) row((ListView) search.findViewById(R.id.city_listview), "杭州").findViewById(R.id.city_name).getParent()).performClick();
		// Choosing stores both the city name and its id in the app's preference store.
		assertEquals("杭州", CMYApplication.getInstance().getPrefStore().getString("select_city", ""));
		assertEquals("330100", CMYApplication.getInstance().getPrefStore().getString("select_city_id", ""));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.cmy_str_select_city_su), ShadowToast.getTextOfLatestToast());
		// Choosing from search closes both the search screen and the city list below it.
		assertTrue(search.isFinishing() && cities.isFinishing());

		Activity districts = Host.start(new Intent(RuntimeEnvironment.getApplication(), CMYLocationActivity.class));
		Host.run(500);
		assertEquals("北京市", ((TextView) districts.findViewById(R.id.location_city_tv)).getText().toString());
		ListView list = (ListView) districts.findViewById(R.id.location_city_list);
		View shanghai = row(list, "上海");
		// Choosing from the located screen's list also writes select_city and closes that screen.
		list.performItemClick(shanghai, list.getPositionForView(shanghai), 0);
		assertEquals("上海", CMYApplication.getInstance().getPrefStore().getString("select_city", ""));
		assertTrue(districts.isFinishing());
	}

	@Test
	public void pendingPackageWithAShortBalanceGoesToAlipayAndStaysUnpaidWhenCancelled() throws Exception {
		// The balance is lowered before the screens open, so the pay screen reads 50.00 and shows
		// the short-balance marker.
		ApiServer.data().getJSONArray("users").getJSONObject(0).put("cz_money", "50.00");
		Activity mine = mine(R.id.cmy_fragment_mine_discount_layout);
		row(pullList(mine), "月度无限洗车").findViewById(R.id.discountpackage_item_paybtn).performClick();
		Activity pay = Host.follow();
		Host.run(1500);
		assertTrue(pay instanceof CMYDiscountPayActivity);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.cmy_rc_isbalance).getVisibility());
		// Paying with the balance turned on while it is short hands the order to the Alipay SDK
		// instead of paying on the server.
		pay.findViewById(R.id.relatielayout_balance).performClick();
		pay.findViewById(R.id.cmy_discount_pay_button).performClick();
		Host.run(1500);
		// The SDK in tests records the order info it was given, so its text must name the package.
		assertTrue(AliPay.getLastOrderInfo().contains("月度无限洗车"));
		assertFalse(pay.isFinishing());
		// No payment result came back, so the purchase stays unpaid and the balance keeps its
		// 50.00.
		assertEquals("0", vipBuy("vip_buy_id", "402").getString("is_paid"));
		assertEquals("50.00", ApiServer.data().getJSONArray("users").getJSONObject(0).getString("cz_money"));
	}
}
