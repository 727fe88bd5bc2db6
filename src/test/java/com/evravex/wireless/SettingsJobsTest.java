/*
 * Covers the settings and message screens reached from the Mine tab, checking both saved
 * preferences and the requests that reach the stub server. Each test starts from a reset server,
 * and most enter through Host.main and the Mine tab. Screens whose saving happens when they are
 * left are built with an ActivityController, so the test can pause, stop and destroy them before
 * reading the preferences. Started screens and services are picked up from the intents Robolectric
 * records and started by hand.
 */
package com.evravex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.android.pushservice.PushManager;
import com.evravex.wheel.WheelView;
import com.evravex.wireless.activity.CMYEnvironmentActivity;
import com.evravex.wireless.activity.CMYHelpActivity;
import com.evravex.wireless.activity.CMYLoginActivity;
import com.evravex.wireless.activity.CMYMessageActivity;
import com.evravex.wireless.activity.CMYNewActivitiesActivity;
import com.evravex.wireless.activity.CMYPushSettingActivity;
import com.evravex.wireless.activity.CMYShareActivity;
import com.evravex.wireless.activity.CMYWebActivity;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.core.PrefStore;
import com.evravex.wireless.service.UpdateService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** J38-J45: push preferences, updates, feedback and hotline, share, messages, web page, info pages, environment. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	@Before
	public void server() throws Exception {
		Host.server();
		ApiServer.reset();
	}

	private static PrefStore prefs() {
		return CMYApplication.getInstance().getPrefStore();
	}

	/** The main screen with the Mine tab open. */
	private static Activity mine() {
		// Goes through the shared main screen, then opens the Mine tab and waits 1500 ms for it to
		// load.
		return mine(Host.main());
	}

	private static Activity mine(Activity main) {
		main.findViewById(R.id.main_mine_layout).performClick();
		Host.run(1500);
		return main;
	}

	private static Activity settings() {
		return settings(Host.main());
	}

	private static Activity settings(Activity main) {
		// The settings screen opens from the right-hand button in the Mine header, so the tab must
		// be open first.
		mine(main).findViewById(R.id.cmy_fragment_mine_head_rightbtn).performClick();
		return Host.follow();
	}

	private static <T extends Activity> ActivityController<T> followController(Class<T> type) {
		Intent next = Host.nextStarted();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The next started intent must name the expected class; setup then runs the screen through
		// create, start and resume, leaving its controller free for the later teardown.
		return Robolectric.buildActivity(type, next).setup();
	}

	@Test
	public void j38PushPreferencesAndQuietHoursAreStoredAndHandedToPush() {
		settings().findViewById(R.id.setting_push).performClick();
		ActivityController<CMYPushSettingActivity> screen = followController(CMYPushSettingActivity.class);
		Activity push = screen.get();
		// Coupon and check are switched off, so they move from the added tags to the removed ones.
		push.findViewById(R.id.push_msg_coupon_tb).performClick();
		push.findViewById(R.id.push_msg_check_tb).performClick();
		push.findViewById(R.id.push_time_limit_tv).performClick();
		Intent pick = Host.nextStarted();
		Activity window = Host.start(pick);
		((WheelView) window.findViewById(R.id.select_time_start_hour)).setCurrentItem(9);
		((WheelView) window.findViewById(R.id.select_time_start_minute)).setCurrentItem(0);
		((WheelView) window.findViewById(R.id.select_time_end_hour)).setCurrentItem(21);
		((WheelView) window.findViewById(R.id.select_time_end_minute)).setCurrentItem(30);
		window.findViewById(R.id.select_time_confirm).performClick();
		// The time picker's result is handed back by hand, since Robolectric does not deliver it
		// to the push screen.
		shadowOf(push).receiveResult(pick, shadowOf(window).getResultCode(), shadowOf(window).getResultIntent());
		assertEquals("9:00-21:30", ((TextView) push.findViewById(R.id.push_time_limit_tv)).getText().toString());
		// Cleared before leaving, so the tags checked later are only those set when the screen
		// closes.
		PushManager.reset();
		push.findViewById(R.id.top_action_back).performClick();
		// The preferences are read only after the destroy, because the saving is tied to leaving
		// the screen.
		screen.pause().stop().destroy();
		assertEquals("push_msg_sys,push_msg_huodong,push_msg_maintain,push_msg_meirong", prefs().get("push_tag_add", ""));
		assertEquals("push_msg_check,push_msg_coupon", prefs().get("push_tag_del", ""));
		assertEquals("9:00-21:30", prefs().get("push_time_limit", ""));
		// Only the four tags still on are handed to push, in the same order as the stored list.
		assertEquals("[push_msg_sys, push_msg_huodong, push_msg_maintain, push_msg_meirong]", PushManager.getTags().toString());
		Activity again = Host.start(new Intent(push, CMYPushSettingActivity.class));
		assertFalse(((ToggleButton) again.findViewById(R.id.push_msg_coupon_tb)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.push_msg_sys_tb)).isChecked());
		assertEquals("9:00-21:30", ((TextView) again.findViewById(R.id.push_time_limit_tv)).getText().toString());
		// every toggle switched off stays off at the next visit
		int[] toggles = { R.id.push_msg_sys_tb, R.id.push_msg_huodong_tb, R.id.push_msg_maintain_tb, R.id.push_msg_beauty_tb,
				R.id.push_msg_check_tb, R.id.push_msg_coupon_tb };
		ActivityController<CMYPushSettingActivity> off = Robolectric.buildActivity(CMYPushSettingActivity.class,
				new Intent(push, CMYPushSettingActivity.class)).setup();
		for (int id : toggles) {
			ToggleButton toggle = (ToggleButton) off.get().findViewById(id);
			// Only switched-on toggles are clicked, so every toggle ends off whatever state the
			// previous visit left.
			if (toggle.isChecked()) {
				toggle.performClick();
			}
		}
		off.pause().stop().destroy();
		Activity none = Host.start(new Intent(push, CMYPushSettingActivity.class));
		for (int id : toggles) {
			assertFalse(((ToggleButton) none.findViewById(id)).isChecked());
		}
	}

	@Test
	public void j39NewerVersionIsDownloadedAndInstalled() throws Exception {
		ApiServer.data().getJSONObject("release").put("version", "1.1").put("url", "http://api2.example/download/evravex-1.1.apk");
		Activity settings = settings();
		settings.findViewById(R.id.cmy_activity_setting_updateversion).performClick();
		Host.run(1500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.cmy_dialog_confirmbtn).performClick();
		Intent download = shadowOf(CMYApplication.getInstance()).getNextStartedService();
		// Other services may be started first, so the queue is drained until the update service's
		// intent comes up.
		while (!download.getComponent().getClassName().equals(UpdateService.class.getName())) {
			download = shadowOf(CMYApplication.getInstance()).getNextStartedService();
		}
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		// The service is started by hand with start id 1; the install intent it produces is polled
		// for up to 10000 ms.
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		assertTrue(Host.until(() -> (install[0] = Host.nextStarted()) != null, 10000));
		// The downloaded package path is stored in the preferences for reuse.
		assertTrue(prefs().get("app_apk_url", "").toString().endsWith("10100.apk"));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());

		settings.findViewById(R.id.cmy_activity_setting_updateversion).performClick();
		Host.run(1500);
		ShadowDialog.getLatestDialog().findViewById(R.id.cmy_dialog_confirmbtn).performClick();
		// A second confirm reuses the stored package: the install view intent comes at once and
		// points to the same data as the first.
		Intent again = Host.nextStarted();
		assertEquals(Intent.ACTION_VIEW, again.getAction());
		assertEquals(install[0].getData(), again.getData());
	}

	@Test
	public void j39SameVersionToastsUpToDate() {
		settings().findViewById(R.id.cmy_activity_setting_updateversion).performClick();
		Host.run(1500);
		// With the seeded release unchanged, the update check only toasts that the app is current.
		assertEquals(CMYApplication.getInstance().getString(R.string.cmy_str_app_isnew), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j40FeedbackIsSentAndEmptyRefused() throws Exception {
		mine().findViewById(R.id.cmy_fragment_mine_back_layout).performClick();
		Activity feedback = Host.follow();
		feedback.findViewById(R.id.top_action_go_tv).performClick();
		// Sending an empty question is refused with a toast.
		assertEquals(feedback.getString(R.string.cmy_str_error_feekback), ShadowToast.getTextOfLatestToast());
		((TextView) feedback.findViewById(R.id.cmy_activity_feedback_question)).setText("洗车排队太久");
		feedback.findViewById(R.id.top_action_go_tv).performClick();
		// A successful send closes the screen; the last feedback row must carry the text typed.
		Host.until(feedback::isFinishing, 5000);
		assertEquals(feedback.getString(R.string.cmy_str_feetback_su), ShadowToast.getTextOfLatestToast());
		JSONArray sent = ApiServer.data().getJSONArray("feedback");
		assertEquals("洗车排队太久", sent.getJSONObject(sent.length() - 1).getString("content"));
		feedback.findViewById(R.id.cmy_activity_feedback_phone_btn).performClick();
		Intent call = Host.nextStarted();
		// The hotline button starts a call intent to the service number from resources.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + feedback.getString(R.string.cmy_str_service_number), call.getDataString());
	}

	@Test
	public void j41ShareFromAWebPageReportsNotInstalled() {
		Intent open = new Intent(CMYApplication.getInstance(), CMYWebActivity.class).putExtra("key_intent_url", "http://m.shop.example/");
		Activity web = Host.start(open);
		web.findViewById(R.id.top_action_go_tv).performClick();
		Activity share = Host.follow();
		assertTrue(share instanceof CMYShareActivity);
		share.findViewById(R.id.share_friends).performClick();
		// Without the chat app installed, sharing only toasts and closes the share screen.
		assertEquals(share.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	@Test
	public void j42MessagesAreListedAndReadOnTap() throws Exception {
		mine().findViewById(R.id.cmy_fragment_mine_message_layout).performClick();
		Activity messages = Host.follow();
		assertTrue(messages instanceof CMYMessageActivity);
		Host.run(2000);
		assertTrue(Host.texts(messages), Host.texts(messages).contains("维修报价"));
		assertTrue(Host.texts(messages), Host.texts(messages).contains("您的订单已支付成功"));
		messages.findViewById(R.id.message_item_layout).performClick();
		JSONObject newest = ApiServer.data().getJSONArray("messages").getJSONObject(2);
		// Tapping the first message row marks the stored message at index 2 as read; the poll
		// waits up to 5000 ms for the request.
		assertTrue(Host.until(() -> newest.optString("status").equals("1"), 5000));
	}

	@Test
	public void j43MallBannerOpensTheWebPage() throws Exception {
		Activity main = Host.main();
		main.findViewById(R.id.main_discovery_layout).performClick();
		Host.run(2000);
		ViewPager banners = (ViewPager) main.findViewById(R.id.autoScrollViewPager);
		banners.getChildAt(0).performClick();
		Activity web = Host.follow();
		assertTrue(web instanceof CMYWebActivity);
		String url = ApiServer.data().getJSONObject("adverts").getJSONArray("1").getJSONObject(0).getString("direct_url");
		// The first banner page loads the direct URL of the first advert in list "1" into the web
		// view.
		assertEquals(url, shadowOf(((android.webkit.WebView) web.findViewById(R.id.web_content))).getLastLoadedUrl());
	}

	@Test
	public void j44InfoPagesOpenFromPlanAndSettings() throws Exception {
		// The fourth tile's resource is emptied before the main screen loads.
		ApiServer.data().getJSONObject("adverts").getJSONArray("tiles").getJSONObject(3).put("resource", "");
		Activity main = Host.main();
		assertEquals(View.VISIBLE, main.findViewById(R.id.top_right_iv).getVisibility());
		main.findViewById(R.id.top_right).performClick();
		// The top-right marker is visible until tapped and hidden right after the tap.
		assertEquals(View.GONE, main.findViewById(R.id.top_right_iv).getVisibility());
		Activity news = Host.follow();
		assertTrue(news instanceof CMYNewActivitiesActivity);
		Host.run(1500);
		assertTrue(Host.texts(news), Host.texts(news).contains("摇一摇领洗车券"));
		main.findViewById(R.id.plan_coupon_layout).performClick();
		assertTrue(Host.follow() instanceof CMYHelpActivity);
		settings(main).findViewById(R.id.cmy_activity_setting_about).performClick();
		Activity about = Host.follow();
		// The about page shows the version line built from "1.0".
		assertTrue(Host.texts(about), Host.texts(about).contains(about.getString(R.string.cmy_str_about_version, "1.0")));
	}

	@Test
	public void j45EnvironmentSwitchMovesRequestsToStaging() {
		Activity settings = settings();
		settings.findViewById(R.id.setting_environment).performClick();
		Activity env = Host.follow();
		assertTrue(env instanceof CMYEnvironmentActivity);
		env.findViewById(R.id.layout_test).performClick();
		// Choosing the test environment stores "1" under net_url and sends the user to the login
		// screen.
		assertEquals("1", prefs().get("net_url", "0"));
		Activity login = Host.follow();
		assertTrue(login instanceof CMYLoginActivity);
		// The stored token is removed so the login really runs against the new environment.
		prefs().remove("user_token");
		((TextView) login.findViewById(R.id.cmy_login_edittext_phone)).setText(Host.DEMO_PHONE);
		((TextView) login.findViewById(R.id.cmy_login_edittext_pwd)).setText(Host.DEMO_PASSWORD);
		login.findViewById(R.id.cmy_login_button).performClick();
		assertTrue(Host.until(() -> prefs().hasLogin(), 10000));
		// After the login the client's service URL must point at the staging host.
		assertTrue(ApiClient.serviceUrl, ApiClient.serviceUrl.startsWith("http://api-staging.example/service.php"));
	}
}
