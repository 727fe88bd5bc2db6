/*
 * Checks the app-wide rules the screen tests depend on. A login through Host stores a token and a
 * confirm value that every request built from PrefStore then carries. A token the server rejects
 * is removed and the login dialog shown. Saved accounts fill the login screen, and the local
 * region and car tables, the lenient JsonObject getters, DateUtil, TextFormatUtils, Md5Utils and
 * the comparators give fixed results. Each test starts from Host.server and a fresh ApiServer
 * seed, so tests share no server state. Replies come back on other threads and are waited for by
 * running the main looper through Host.until.
 */
package com.evravex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.common.json.JsonArray;
import com.evravex.common.json.JsonObject;
import com.evravex.common.json.RequestListener;
import com.evravex.common.model.Address;
import com.evravex.wireless.activity.CMYLoginActivity;
import com.evravex.wireless.activity.CMYMessageActivity;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.comparator.IndexComparator;
import com.evravex.wireless.comparator.KeyComparator;
import com.evravex.wireless.comparator.OrderComparator;
import com.evravex.wireless.comparator.RatingComparator;
import com.evravex.wireless.comparator.RatingDescComparator;
import com.evravex.wireless.core.PrefStore;
import com.evravex.wireless.model.BrandInfo;
import com.evravex.wireless.pop.CMYDialog;
import com.evravex.wireless.service.IndexedItem;
import com.evravex.wireless.service.Merchant;
import com.evravex.wireless.storage.account.LoginAccount;
import com.evravex.wireless.storage.local.DataCache;
import com.evravex.wireless.storage.local.LocalStore;
import com.evravex.wireless.util.DateUtil;
import com.evravex.wireless.util.Md5Utils;
import com.evravex.wireless.util.TextFormatUtils;

import org.apache.http.Header;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.ApiServer;

/** The rules the jobs rest on: session and stores, replies and error_no, dates, texts, orders. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
	/**
	 * Set in server() before each test from the CMYApplication singleton; prefs is its PrefStore,
	 * from which every request's parameters are built.
	 */
	private CMYApplication app;
	private PrefStore prefs;

	@Before
	public void server() throws Exception {
		// Must come first: every test talks to ApiServer, and the tests read and change
		// ApiServer.data() directly, so it must hold the seed data before any request is made.
		Host.server();
		ApiServer.reset();
		app = CMYApplication.getInstance();
		prefs = app.getPrefStore();
	}

	/** Sends one request through ApiClient and waits for the JsonObject its listener gets. */
	private JsonObject request(String act) {
		// A one-element array lets the anonymous listener, which can only capture effectively
		// final locals, hand the reply back; the slot stays null until onSuccess runs.
		final JsonObject[] reply = new JsonObject[1];
		// The parameters are built at call time, so the request carries whatever token and confirm
		// value PrefStore holds at that moment.
		ApiClient.requestApi(act, prefs.createRequestParams(), new RequestListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JsonObject response) {
				reply[0] = response;
			}
		});
		// The reply arrives from another thread, so the looper is run until the slot fills or
		// about ten seconds of looper time pass; on timeout null is returned and the caller's
		// getInt fails with a NullPointerException.
		Host.until(() -> reply[0] != null, 10000);
		return reply[0];
	}

	/**
	 * Takes Address items by getName and casts everything else to BrandInfo, so one helper serves
	 * both region lists and catalogue lists; a list of any other type fails with
	 * ClassCastException.
	 */
	private static List<String> names(List items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(item instanceof Address ? ((Address) item).getName() : ((BrandInfo) item).getName());
		}
		return names;
	}

	@Test
	public void loginGivesEveryRequestTheSessionTheServerAccepts() throws Exception {
		// Starts logged out: the first request carries no session, and the server answers with
		// error_no -1.
		assertFalse(prefs.hasLogin());
		assertFalse(app.getSessionManager().isValid());
		assertEquals(-1, request("initMyData").getInt("error_no"));

		Host.login();
		assertTrue(prefs.hasLogin());
		assertTrue(app.getSessionManager().isValid());
		// The stored token must be one the server itself issued: its tokens table maps it to 1001.
		String token = prefs.getString("user_token", "");
		assertEquals("1001", ApiServer.data().getJSONObject("tokens").getString(token));
		String params = prefs.createRequestParams().toString();
		// Every request built after login carries that token and a confirm value equal to
		// Md5Utils.md5 of 1001.
		assertTrue(params.contains("token=" + token) && params.contains("confirm=" + Md5Utils.md5("1001")));
		// With the session in place the same action now succeeds with error_no 0 and returns the
		// seeded nickname.
		JsonObject reply = request("initMyData");
		assertEquals(0, reply.getInt("error_no"));
		assertEquals("老张", reply.getJsonObject("data").getString("nickname"));
	}

	@Test
	public void expiredTokenIsDroppedForTheLoginDialog() {
		Host.login();
		// Only the token is replaced with a value the server does not know; the confirm value is
		// left alone, so the asserts below show that both are cleared once the server refuses the
		// token.
		prefs.put("user_token", "expired");
		Host.start(new Intent(app, CMYMessageActivity.class));
		// The opened screen's request is refused, and the wait ends once a CMYDialog is the latest
		// dialog.
		Host.until(() -> ShadowDialog.getLatestDialog() instanceof CMYDialog, 10000);
		// Both session values are removed rather than blanked, so getString falls back to the null
		// default.
		assertNull(prefs.getString("user_token", null));
		assertNull(prefs.getString("user_confirm", null));
		assertEquals(app.getString(R.string.cmy_str_login_first),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cmy_dialog_message)).getText().toString());
	}

	@Test
	public void savedLoginsFillTheLoginScreenAndForgettingTheCurrentOneFallsBackToTheNewest() {
		DataCache cache = app.getDataCache();
		Host.login();
		// After Host.login and these two saves the list holds two entries, so the demo phone is
		// held only once, and it sits last, at index 1.
		cache.saveAccount(new LoginAccount("13900000000", "other99", "1"));
		cache.saveAccount(new LoginAccount(Host.DEMO_PHONE, Host.DEMO_PASSWORD, "1"));
		assertEquals(2, cache.getLoginAccounts().size());
		assertEquals(Host.DEMO_PHONE, cache.getLoginAccounts().get(1).getPhone());

		// The login screen fills both fields from the current account, here the demo user saved
		// last.
		Activity login = Host.start(new Intent(app, CMYLoginActivity.class));
		TextView phone = (TextView) login.findViewById(R.id.cmy_login_edittext_phone);
		TextView password = (TextView) login.findViewById(R.id.cmy_login_edittext_pwd);
		assertEquals(Host.DEMO_PHONE, phone.getText().toString());
		assertEquals(Host.DEMO_PASSWORD, password.getText().toString());

		// Opens the drop-down of saved accounts; accountList is a private field read by
		// reflection, so renaming it breaks this test.
		login.findViewById(R.id.img_more).performClick();
		ListView list = ReflectionHelpers.getField(login, "accountList");
		// Builds row 1, the demo account in use, and clicks its delete button; the fields and the
		// current account then move to the only account left.
		list.getAdapter().getView(1, null, list).findViewById(R.id.delete).performClick();
		assertEquals("13900000000", phone.getText().toString());
		assertEquals("other99", password.getText().toString());
		assertEquals("13900000000", cache.getCurrentAccount().getPhone());
		assertEquals(1, cache.getLoginAccounts().size());
	}

	@Test
	public void localStoreServesRegionsAndTheCarCatalogue() {
		LocalStore store = app.getLocalStore();
		// Only membership is checked for provinces; the lists below are compared in full, so their
		// order is part of the rule.
		assertTrue(names(store.getProvinces()).containsAll(Arrays.asList("浙江", "北京")));
		assertEquals(Arrays.asList("杭州", "宁波"), names(store.getRegionsByParentId("330000")));
		// findCity matches city names only, so a province name gives null.
		assertEquals(110100, store.findCity("北京").getCode());
		assertNull(store.findCity("浙江"));
		assertEquals(Arrays.asList("上城区", "下城区", "西湖区", "滨江区"), names(store.getDistricts("杭州")));
		// searchCities matches a Latin fragment: zhou finds both cities, in the order shown.
		assertEquals(Arrays.asList("广州", "杭州"), names(store.searchCities("zhou")));

		assertEquals(8, store.getBrands().size());
		assertEquals("大众", store.getBrand("1").getName());
		// Brand ids and sub-category ids are separate lookups: 101 is not a brand, so getBrand
		// gives null, yet getSubCategories(101) lists its models.
		assertNull(store.getBrand("101"));
		assertEquals(Arrays.asList("朗逸", "速腾"), names(store.getSubCategories("1")));
		assertEquals(Arrays.asList("2015款 1.6L 自动舒适版", "2013款 1.4T 手动"), names(store.getSubCategories("101")));
	}

	@Test
	public void jsonGettersGiveEmptyValuesForMissingOrMistypedKeys() throws Exception {
		// The sample holds a string under n, an object under o and a one-element array under a, so
		// each getter can be tried on a missing key and on a key of the wrong type.
		JsonObject json = new JsonObject("{\"n\":\"abc\",\"o\":{\"k\":1},\"a\":[{\"x\":\"y\"}]}");
		assertEquals("", json.getString("missing"));
		assertEquals(0, json.getInt("missing"));
		// A non-numeric string reads as 0 instead of throwing.
		assertEquals(0, json.getInt("n"));
		assertEquals(0, json.getDouble("missing"), 0);
		// Only get returns null for a missing key; the typed getters return empty values.
		assertNull(json.get("missing"));
		assertEquals(0, json.getJsonObject("missing").length());
		// Asking for an array where an object is stored gives an empty array, not an exception.
		assertEquals(0, json.getJsonArray("o").length());
		assertEquals(1, json.getJsonObject("o").getInt("k"));
		JsonArray array = json.getJsonArray("a");
		assertEquals("y", array.getJsonObject(0).getString("x"));
		// An index past the end also gives an empty object or an empty string.
		assertEquals(0, array.getJsonObject(5).length());
		assertEquals("", array.getString(5));
	}

	@Test
	public void dateConversions() {
		// A digit string is read as Unix seconds; the time of day that formatTime adds is not
		// pinned, so only its date prefix is checked.
		assertEquals("2015-03-04", DateUtil.formatDate("1425470400"));
		assertTrue(DateUtil.formatTime("1425470400").startsWith("2015-03-04 "));
		// An already formatted date passes through unchanged, and null gives an empty string.
		assertEquals("2015-03-04", DateUtil.formatDate("2015-03-04"));
		assertEquals("", DateUtil.formatDate(null));
		assertEquals("2015年03月04日", DateUtil.formatDisplayDate("2015-03-04 10:00"));
		// parseDisplayDate turns the display form back into the dash form and returns text it
		// cannot parse unchanged.
		assertEquals("2015-03-04", DateUtil.parseDisplayDate("2015年03月04日"));
		assertEquals("soon", DateUtil.parseDisplayDate("soon"));
		// compareDates is not a sign comparator: it gives 1 when the first date is later, 2 when
		// it is earlier, and 0 when they are equal or the first is empty.
		assertEquals(1, DateUtil.compareDates("2015-03-05", "2015-03-04"));
		assertEquals(2, DateUtil.compareDates("2015-03-04", "2015-12-01"));
		assertEquals(0, DateUtil.compareDates("2015-03-04", "2015-03-04"));
		assertEquals(0, DateUtil.compareDates("", "2015-03-04"));
		assertEquals(3, DateUtil.getDatePart("2015-03-04", "MM"));
		// GregorianCalendar months count from zero, so month 2 is March; with an empty second
		// argument dateToInt packs the date as the number 20150304.
		assertEquals(20150304, DateUtil.dateToInt(new java.util.GregorianCalendar(2015, 2, 4).getTime(), ""));
	}

	@Test
	public void textRulesAndMd5() throws Exception {
		assertEquals("0公里", TextFormatUtils.formatDistance("0"));
		assertEquals("0公里", TextFormatUtils.formatDistance(null));
		assertEquals("8500\t公里", TextFormatUtils.formatDistance("8500"));
		// From 10000 up the unit is 万公里 with a tab before it: 20500 shows as 2, so the part below
		// a thousand does not show, while 15000 shows as 1.5.
		assertEquals("2\t万公里", TextFormatUtils.formatDistance("20500"));
		assertEquals("1.5\t万公里", TextFormatUtils.formatDistance("15000"));
		// isEmptyValue compares text, not numbers: the text null and a single 0 are empty, but 00
		// is a value.
		assertTrue(TextFormatUtils.isEmptyValue("null") && TextFormatUtils.isEmptyValue("0"));
		assertFalse(TextFormatUtils.isEmptyValue("00"));
		assertEquals("3.50", TextFormatUtils.formatNumber(3.5, 2));
		assertEquals("4", TextFormatUtils.formatNumber(3.6, 7));
		assertEquals("¥ 12.00", TextFormatUtils.formatYuan(12));
		assertEquals("2015-03", TextFormatUtils.yearMonth("2015-03-04"));
		assertEquals("", TextFormatUtils.yearMonth(""));
		// splitToList keeps the inner empty field and drops the trailing one, as String.split
		// does.
		assertEquals(Arrays.asList("a", "", "b"), TextFormatUtils.splitToList("a,,b,"));
		assertEquals("\t2012款", TextFormatUtils.formatStyleSuffix("2012"));
		assertEquals("", TextFormatUtils.formatDistanceKm(""));
		// The expected value is the well-known MD5 digest of abc, written in upper-case hex.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Utils.md5("abc"));
	}

	/**
	 * Sets only the next mileage and the next time, the strings the two plan comparators read.
	 */
	private static IndexedItem planItem(String mileage, String time) {
		IndexedItem item = new IndexedItem();
		item.setNextMileage(mileage);
		item.setNextTime(time);
		return item;
	}

	/**
	 * Sets only distance and total score, the values the merchant comparators read.
	 */
	private static Merchant merchant(double distance, float score) {
		Merchant merchant = new Merchant();
		merchant.setDistance(distance);
		merchant.setTotalScore(score);
		return merchant;
	}

	@Test
	public void comparatorOrders() {
		IndexedItem near = planItem("5000", "20");
		IndexedItem middle = planItem("7500", "3");
		IndexedItem far = planItem("10000", "100");
		List<IndexedItem> plan = new ArrayList<IndexedItem>(Arrays.asList(far, near, middle));
		// IndexComparator orders by next mileage: 5000, 7500, 10000.
		Collections.sort(plan, new IndexComparator());
		assertEquals(Arrays.asList(near, middle, far), plan);
		// OrderComparator orders by next time as a number, 3, 20, 100; a text comparison would
		// instead put 100 first and 3 last.
		Collections.sort(plan, new OrderComparator());
		assertEquals(Arrays.asList(middle, near, far), plan);

		Merchant a = merchant(3.2, 4.5f);
		Merchant b = merchant(0.8, 3f);
		Merchant c = merchant(12, 5f);
		List<Merchant> merchants = new ArrayList<Merchant>(Arrays.asList(a, b, c));
		// RatingComparator sorts by distance, nearest first (0.8, 3.2, 12); RatingDescComparator
		// then puts the highest score first (5, 4.5, 3).
		Collections.sort(merchants, new RatingComparator());
		assertEquals(Arrays.asList(b, a, c), merchants);
		Collections.sort(merchants, new RatingDescComparator());
		assertEquals(Arrays.asList(c, a, b), merchants);

		List<String> cities = new ArrayList<String>(Arrays.asList("上海", "杭州", "北京"));
		// KeyComparator does not sort by char value, which would put 上海 first; it gives 北京, 杭州,
		// 上海.
		Collections.sort(cities, new KeyComparator());
		assertEquals(Arrays.asList("北京", "杭州", "上海"), cities);
	}
}
