/*
 * Robolectric tests for order lists, order detail by state, paying by balance and by Alipay,
 * rating, topping up, and coupons with exchange codes. Each test resets the stub ApiServer and
 * opens its screen through open(), which logs in, reaches the Mine tab and clicks one entry. It
 * then checks screen texts and, through row(), the server's live JSON records. inRow finds a view
 * inside the list row whose label shows a given text, so actions target one order or coupon by its
 * id. The Alipay SDK is driven through setTestResult and getLastOrderInfo, and the result is
 * cleared after every test.
 */
package com.evravex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.evravex.wireless.activity.CMYCouponCodeActivity;
import com.evravex.wireless.activity.CMYCouponNotUsingActivity;
import com.evravex.wireless.activity.CMYOrderInfoFinishedActivity;
import com.evravex.wireless.activity.CMYOrderInfoPayActivity;
import com.evravex.wireless.activity.CMYOrderInfoServiceActivity;
import com.evravex.wireless.activity.CMYOrderInfoTransportActivity;
import com.evravex.wireless.activity.CMYOrderPayActivity;
import com.evravex.wireless.activity.CMYPayResultActivity;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.pullrefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ApiServer;

/** J25-J31: orders by status, order detail, paying, rating, top-up, coupons and exchange codes. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * A result string with status 9000, handed to the Alipay SDK by j29 so the top-up returns as
	 * paid.
	 */
	static final String PAID = "resultStatus={9000};memo={};result={}";

	@Before
	public void server() throws Exception {
		Host.server();
		ApiServer.reset();
	}

	@After
	public void cancelled() {
		// Clearing the result after each test keeps a paid or failed result from reaching the next
		// test.
		AliPay.setTestResult(null);
	}

	/** Logs in, starts the app, opens the Mine tab and clicks one of its rows; shows the screen it opens. */
	private Activity open(int id) {
		CMYApplication.getInstance().getPrefStore().put("first_enter", false);
		Host.login();
		Host.launch();
		Host.run(2000);
		Activity main = Host.follow();
		main.findViewById(R.id.main_mine_layout).performClick();
		Host.run(1500);
		// Draining every intent started so far makes next() pick up the screen opened by the click
		// below and not one started earlier.
		while (Host.nextStarted() != null) {
		}
		main.findViewById(id).performClick();
		return next();
	}

	/** Shows the screen the app started next and lets the server answer. */
	private Activity next() {
		Activity screen = Host.follow();
		Host.run(2000);
		return screen;
	}

	/**
	 * The click is followed by a 2 s wait for server answers, and the screen is returned so calls
	 * can chain.
	 */
	private Activity click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Host.run(2000);
		return screen;
	}

	/** The visible texts under a view. */
	private static String texts(View view) {
		// Hidden subtrees add nothing. Each visible TextView adds its text and a newline, in tree
		// order.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String out = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out += texts(((ViewGroup) view).getChildAt(i));
		}
		return out;
	}

	/** The view of a tab page (a fragment field of the screen). */
	private static View page(Activity screen, String fragment) {
		// Tab pages are fragments kept in private fields of the screen, read by name through
		// reflection.
		return ((Fragment) ReflectionHelpers.getField(screen, fragment)).getView();
	}

	/** The view id in the list row whose view textId shows text. */
	private static View inRow(View root, int textId, String text, int id) {
		// Searches depth first. A ViewGroup counts as a row only when its parent is a ListView,
		// its textId label matches the text exactly, and the first such row wins. It returns null
		// when no row matches or the row lacks the id.
		if (!(root instanceof ViewGroup)) {
			return null;
		}
		ViewGroup group = (ViewGroup) root;
		View label = group.findViewById(textId);
		if (group.getParent() instanceof ListView && label != null && text.equals(((TextView) label).getText().toString())) {
			return group.findViewById(id);
		}
		for (int i = 0; i < group.getChildCount(); i++) {
			View found = inRow(group.getChildAt(i), textId, text, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static JSONObject row(String coll, String key, String val) throws Exception {
		// Reads the server's live records, so changes the app caused are seen and the object
		// returned can be changed in place. It returns null when no record matches.
		for (int i = 0; i < ApiServer.data().getJSONArray(coll).length(); i++) {
			JSONObject o = ApiServer.data().getJSONArray(coll).getJSONObject(i);
			if (o.optString(key).equals(val)) {
				return o;
			}
		}
		return null;
	}

	/** Opens the unpaid orders from their Mine badge and the pay screen of unite 9001 (orders 5001 and 5002). */
	private Activity payPage() {
		Activity orders = open(R.id.text_orderpay);
		inRow(page(orders, "payFragment"), R.id.btn_unite_pay_id, "9001", R.id.order_item_allpaybtn).performClick();
		return next();
	}

	@Test
	public void j25OrdersByStatusAndSearch() {
		Activity orders = open(R.id.text_orderpay);
		String toPay = texts(page(orders, "payFragment"));
		// The unpaid tab holds orders 5001 and 5002 and the sum 228.0, and it must not hold 5004
		// from another state.
		assertTrue(toPay, toPay.contains("5001") && toPay.contains("5002") && toPay.contains("￥228.0") && !toPay.contains("5004"));
		ViewGroup tab = (ViewGroup) click(orders, R.id.layout_order_to_evaluate).findViewById(R.id.layout_order_to_evaluate);
		// The first child of the clicked tab is its label, which must show the in-service string.
		assertEquals(orders.getString(R.string.cmy_str_order_serviecs), ((TextView) tab.getChildAt(0)).getText().toString());
		String inService = texts(page(orders, "serviceFragment"));
		assertTrue(inService, inService.contains("5004") && inService.contains(orders.getString(R.string.cmy_str_order_serviecs)) && !inService.contains("5001"));
		orders.findViewById(R.id.ordersearch_layout).performClick();
		Activity search = next();
		TextView box = (TextView) search.findViewById(R.id.orderinfo_input_content);
		assertEquals("", box.getText().toString());
		assertEquals("订单号", box.getHint().toString());
		click(search, R.id.order_search_btn);
		// Searching with an empty box only shows a toast, so the search list stays as it was.
		assertEquals("请输入你要搜索的信息", ShadowToast.getTextOfLatestToast());
		box.setText("5003");
		String found = texts(click(search, R.id.order_search_btn).findViewById(R.id.order_search_list));
		assertTrue(found, found.contains("5003") && found.contains(orders.getString(R.string.cmy_str_order_transport)) && !found.contains("5004"));
	}

	/** J25: a further order page that fails keeps the rows shown and is asked for again. */
	@Test
	public void ordersPageAfterAFailedOne() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Ten copies of unite 9001 are added with ids 9800 to 9809 and their own instime. Each
			// is copied through toString, so the seed record itself is not changed.
			ApiServer.data().getJSONArray("unites").put(new JSONObject(row("unites", "unite_pay_id", "9001").toString()).put("unite_pay_id", "980" + i).put("instime", "179700000" + i));
			// Each copied unite gets one order copied from 5001, with ids 6800 to 6809.
			ApiServer.data().getJSONArray("orders").put(new JSONObject(row("orders", "order_id", "5001").toString()).put("unite_pay_id", "980" + i).put("order_id", "680" + i));
		}
		Activity orders = open(R.id.cmy_fragment_mine_manager_layout);
		View all = page(orders, "allFragment");
		PullToRefreshListView pull = (PullToRefreshListView) all.findViewById(R.id.message_listview);
		ListView list = (ListView) pull.getRefreshableView();
		// Header and footer views are taken off the adapter count, so only the ten data rows of
		// the first page are counted.
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// With the server stopped, the next page request fails. finally restarts it even when
		// scrolling throws, so later tests keep a server.
		ApiServer.stop();
		try {
			ServiceJobsTest.scrollToEnd(pull);
			Host.run(3000);
		} finally {
			ApiServer.start();
		}
		// A failed further page must not switch to the no-data view, so the rows already shown
		// stay.
		assertEquals(View.GONE, all.findViewById(R.id.nodata_layout).getVisibility());
		ServiceJobsTest.scrollToEnd(pull);
		// Host.until polls for up to 10 s until the next page has been asked for again and added,
		// giving 17 data rows.
		assertTrue(Host.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 17, 10000));
	}

	@Test
	public void j26OrderDetailPerState() {
		Activity orders = open(R.id.cmy_fragment_mine_manager_layout);
		// Each case holds the tab to click, the fragment field to read, the order id, the detail
		// screen class expected, and a text that screen must show.
		Object[][] cases = { { R.id.layout_order_to_transport, "payFragment", "5001", CMYOrderInfoPayActivity.class, "爱车养护西湖店" },
				{ R.id.layout_order_to_serve, "transportFragment", "5003", CMYOrderInfoTransportActivity.class, "爱车养护滨江店" },
				{ R.id.layout_order_to_evaluate, "serviceFragment", "5004", CMYOrderInfoServiceActivity.class, orders.getString(R.string.cmy_str_order_code) + "81234570" },
				{ R.id.layout_order_to_pay, "allFragment", "5006", CMYOrderInfoFinishedActivity.class, "洗得很干净" } };
		for (Object[] c : cases) {
			click(orders, (Integer) c[0]);
			inRow(page(orders, (String) c[1]), R.id.tv_order_id, (String) c[2], R.id.order_item_relativelayout).performClick();
			Activity detail = next();
			assertEquals(c[3], detail.getClass());
			assertTrue(Host.texts(detail), Host.texts(detail).contains((String) c[2]) && Host.texts(detail).contains((String) c[4]));
			// A detail in service also shows a QR image of its code.
			if (detail instanceof CMYOrderInfoServiceActivity) {
				assertNotNull(((ImageView) detail.findViewById(R.id.orderinfo_zxing_img)).getDrawable());
			}
			if (detail instanceof CMYOrderInfoFinishedActivity) {
				// The finished order's stored rating must come back as 4 stars.
				assertEquals(4f, ((RatingBar) detail.findViewById(R.id.orderinfo_ratingbar_q)).getRating(), 0);
			}
		}
	}

	@Test
	public void j27PayByBalanceWithRedPacket() throws Exception {
		Activity pay = payPage();
		// The seed balance of 500.0 and the unite's total of 228.00 must both be shown.
		assertTrue(Host.texts(pay), Host.texts(pay).contains(pay.getString(R.string.cmy_str_mine_balana, 500.0)) && Host.texts(pay).contains("¥ 228.00"));
		pay.findViewById(R.id.relatielayout_hb_order).performClick();
		Intent pick = Host.nextStarted();
		Activity hongbao = Host.start(pick);
		ListView list = hongbao.findViewById(R.id.hongbao_list);
		// The third row of the red packet list is chosen, and its result is handed back below.
		list.performItemClick(list.getChildAt(2), 2, 2);
		shadowOf(pay).receiveResult(pick, shadowOf(hongbao).getResultCode(), shadowOf(hongbao).getResultIntent());
		// The 20.0 packet lowers the total to 228.00 − 20.00 = 208.00.
		assertTrue(Host.texts(pay), Host.texts(pay).contains(pay.getString(R.string.cmy_str_hb_item, "保养红包", "20.0")) && Host.texts(pay).contains("¥ 208.00"));
		click(pay, R.id.order_info_buybtn);
		Activity result = next();
		assertTrue(result instanceof CMYPayResultActivity);
		assertTrue(Host.texts(result).contains(result.getString(R.string.cmy_str_pay_success)));
		// 500.00 − 208.00 = 292.00 is left on the balance. Order 5002 is paid, and packet 32 is
		// marked used.
		assertEquals("292.00", row("users", "member_id", "1001").getString("cz_money"));
		assertEquals("1", row("orders", "order_id", "5002").getString("order_status"));
		assertEquals("1", row("bonuses", "bonus_id", "32").getString("status"));
	}

	/** A pay page opened again after its red packet was used shows that packet; one without a readable balance closes. */
	@Test
	public void payPageWithUsedRedPacketOrUnreadableBalance() throws Exception {
		// The unite already carries packet 32 at 20, and the packet is used, so the page must show
		// it as used with 208.00 to pay.
		row("unites", "unite_pay_id", "9001").put("bonus_id", "32").put("bonus_price", 20);
		row("bonuses", "bonus_id", "32").put("status", "1");
		Activity orders = open(R.id.text_orderpay);
		inRow(page(orders, "payFragment"), R.id.btn_unite_pay_id, "9001", R.id.order_item_allpaybtn).performClick();
		Activity pay = next();
		assertTrue(Host.texts(pay), Host.texts(pay).contains("已使用保养红包") && Host.texts(pay).contains("¥ 208.00"));
		// With a balance the page cannot read, reopening it shows the error toast and closes it.
		row("users", "member_id", "1001").put("cz_money", "");
		inRow(page(orders, "payFragment"), R.id.btn_unite_pay_id, "9001", R.id.order_item_allpaybtn).performClick();
		pay = next();
		assertEquals(pay.getString(R.string.cmy_str_error_appfack), ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void balanceShortPaysThroughAlipayWhichComesBackUnpaid() throws Exception {
		// 100.00 is below the 228.00 due, so turning on the balance sends the full total to
		// Alipay.
		row("users", "member_id", "1001").put("cz_money", "100.00");
		Activity pay = click(payPage(), R.id.relatielayout_balance);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.cmy_rc_isbalance).getVisibility());
		click(pay, R.id.order_info_buybtn);
		assertTrue(AliPay.getLastOrderInfo(), AliPay.getLastOrderInfo().contains("total_fee=\"228.00\""));
		// With no test result set, the Alipay call returns nothing to act on, so no screen starts
		// and the order and balance stay as they were.
		assertNull(Host.nextStarted());
		assertFalse(pay.isFinishing());
		assertEquals("0", row("orders", "order_id", "5001").getString("order_status"));
		assertEquals("100.00", row("users", "member_id", "1001").getString("cz_money"));
		// A result with status 4000 leads to the result screen with its repay button shown, while
		// order 5001 stays unpaid.
		AliPay.setTestResult("resultStatus={4000};memo={};result={}");
		click(pay, R.id.order_info_buybtn);
		Activity result = next();
		assertTrue(result instanceof CMYPayResultActivity);
		assertEquals(View.VISIBLE, result.findViewById(R.id.pay_result_repay).getVisibility());
		assertEquals("0", row("orders", "order_id", "5001").getString("order_status"));
	}

	@Test
	public void j28RateAnOrder() throws Exception {
		Activity orders = open(R.id.text_orderdpj);
		inRow(page(orders, "valuateFragment"), R.id.tv_order_id, "5007", R.id.order_item_btn).performClick();
		Activity rate = next();
		((RatingBar) rate.findViewById(R.id.orderinfo_ratingbar_e)).setRating(4);
		((RatingBar) rate.findViewById(R.id.orderinfo_ratingbar_q)).setRating(5);
		((RatingBar) rate.findViewById(R.id.ordeinfo_ratingbar_a)).setRating(3);
		((TextView) rate.findViewById(R.id.orderinfo_input_content)).setText("换得很快");
		click(rate, R.id.orderinfo_submitbtn);
		Activity done = next();
		assertTrue(done instanceof CMYOrderInfoFinishedActivity);
		assertTrue(Host.texts(done).contains("换得很快"));
		assertEquals(3f, ((RatingBar) done.findViewById(R.id.ordeinfo_ratingbar_a)).getRating(), 0);
		JSONObject order = row("orders", "order_id", "5007");
		assertEquals("1", order.getString("is_report"));
		// The first bar's 4 is stored as "4.0", and is_report marks the order as rated.
		assertEquals("4.0", order.getString("env_score"));
	}

	@Test
	public void j29TopUp() throws Exception {
		AliPay.setTestResult(PAID);
		Activity charge = open(R.id.cmy_fragment_mine_setmoney);
		// The balance shows the seed's 500.0 before topping up.
		assertTrue(Host.texts(charge).contains(charge.getString(R.string.cmy_str_mine_balana, 500.0)));
		((TextView) charge.findViewById(R.id.charge_money)).setText("200");
		click(charge, R.id.charge_pay_btn);
		Activity result = next();
		assertTrue(result instanceof CMYPayResultActivity);
		assertTrue(Host.texts(result).contains(result.getString(R.string.cmy_str_pay_success)));
		// The pay platform then calls the notify URL the app handed to the payment.
		Matcher notify = Pattern.compile("notify_url=\"([^\"]*)\"").matcher(AliPay.getLastOrderInfo());
		assertTrue(notify.find());
		// The test plays the pay platform's call: it decodes the notify URL from the order info
		// and opens it, and only that call credits the balance.
		new URL(URLDecoder.decode(notify.group(1), "UTF-8")).openStream().close();
		// 500.00 + 200.00 = 700.00 once the notify URL has been called.
		assertEquals("700.00", row("users", "member_id", "1001").getString("cz_money"));
	}

	@Test
	public void j30CurrentAndHistoryCoupons() {
		Activity coupons = open(R.id.cmy_fragment_hongbao_layout);
		ListView current = page(coupons, "currentFragment").findViewById(R.id.coupon_list);
		// The seed has one current coupon and two in history.
		assertEquals(1, current.getAdapter().getCount());
		click(coupons, R.id.text_history);
		ListView history = page(coupons, "historyFragment").findViewById(R.id.coupon_list);
		assertEquals(2, history.getAdapter().getCount());
		click(coupons, R.id.text_current);
		inRow(page(coupons, "currentFragment"), R.id.coupon_title, "洗车券", R.id.lin_layout_coupon).performClick();
		Activity coupon = next();
		assertTrue(coupon instanceof CMYCouponNotUsingActivity);
		assertTrue(Host.texts(coupon).contains("凭券到店免费洗车一次"));
	}

	@Test
	public void aClaimedCouponStaysUsableAndOpensItsCode() throws Exception {
		Activity coupons = open(R.id.cmy_fragment_hongbao_layout);
		inRow(page(coupons, "currentFragment"), R.id.coupon_title, "洗车券", R.id.lin_layout_coupon).performClick();
		// Used at once, before the coupon's details have loaded.
		click(Host.follow(), R.id.couponinfo_washcar);
		assertTrue(next() instanceof CMYCouponCodeActivity);
		// Switching to history and back reloads the current list, and the claimed coupon must
		// still be there.
		click(click(coupons, R.id.text_history), R.id.text_current);
		inRow(page(coupons, "currentFragment"), R.id.coupon_title, "洗车券", R.id.lin_layout_coupon).performClick();
		// Once claimed, tapping the coupon goes straight to its code screen.
		assertTrue(next() instanceof CMYCouponCodeActivity);
	}

	@Test
	public void j31ExchangeCode() throws Exception {
		Activity coupons = open(R.id.cmy_fragment_hongbao_layout);
		click(coupons, R.id.layout_dh);
		Dialog input = ShadowDialog.getLatestDialog();
		((TextView) input.findViewById(R.id.cmy_coupon_dialog_input)).setText("cmy2026a");
		input.findViewById(R.id.cmy_coupon_dialog_confirm).performClick();
		Host.run(2000);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(coupons.getString(R.string.cmy_str_go_exchange_success)));
		// The code was typed in lower case, and it is the upper-case record on the server that
		// becomes used.
		assertEquals("1", row("exchange_codes", "code", "CMY2026A").getString("used"));
		// Redeeming the code creates voucher 704.
		assertNotNull(row("vouchers", "voucher_id", "704"));
	}

	@Test
	public void emptyOrWrongExchangeCodeIsRefused() throws Exception {
		Activity coupons = open(R.id.cmy_fragment_hongbao_layout);
		click(coupons, R.id.layout_dh);
		// Confirming with an empty input only shows a toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.cmy_coupon_dialog_confirm).performClick();
		assertEquals(coupons.getString(R.string.cmy_str_error_no_inputcode), ShadowToast.getTextOfLatestToast());
		click(coupons, R.id.layout_dh);
		Dialog input = ShadowDialog.getLatestDialog();
		((TextView) input.findViewById(R.id.cmy_coupon_dialog_input)).setText("CMY2026C");
		input.findViewById(R.id.cmy_coupon_dialog_confirm).performClick();
		Host.run(2000);
		// A code that is already used gets the server's message in a dialog.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该兑换码已被使用"));
		// No voucher is added by either refusal; the seed's three stay.
		assertEquals(3, ApiServer.data().getJSONArray("vouchers").length());
	}
}
