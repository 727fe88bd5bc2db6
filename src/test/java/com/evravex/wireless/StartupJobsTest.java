/*
 * Covers what happens around start-up: the stores and crash handler set up by the init thread, and
 * the push settings handed to the push service from preferences. It also covers a crash on any
 * thread, push binding and its upload at the next start, and notification clicks routed to
 * screens. Finally it checks that an SMS code fills the register form. restart replays the
 * application's onCreate after undoing its earlier effects, and deliver imitates broadcast
 * dispatch. Every test begins from a reset stub server.
 */
package com.evravex.wireless;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.evravex.wireless.activity.CMYChooseMerchantMapActivity;
import com.evravex.wireless.activity.CMYCouponActivity;
import com.evravex.wireless.activity.CMYMessageActivity;
import com.evravex.wireless.activity.CMYOrderInfoServiceActivity;
import com.evravex.wireless.activity.CMYReceptionInfoNotPayActivity;
import com.evravex.wireless.activity.CMYReceptionInfoPayActivity;
import com.evravex.wireless.activity.CMYRegisterActivity;
import com.evravex.wireless.activity.CMYWebActivity;
import com.evravex.wireless.application.AppInitializer;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.application.CrashHandler;
import com.evravex.wireless.core.PrefStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;

import stubserver.ApiServer;

/** J46-J50: start-up initialisation, crash handling, push registration and notifications, SMS code. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
	@Before
	public void server() throws Exception {
		Host.server();
		ApiServer.reset();
	}

	private static PrefStore prefs() {
		return CMYApplication.getInstance().getPrefStore();
	}

	/** Starts the process again as the manifest does: the application's onCreate, then its init thread. */
	private static void restart() {
		CMYApplication app = CMYApplication.getInstance();
		// Both stores are closed first so that the new onCreate has to open them again. The later
		// non-null db checks then prove they were reopened.
		app.getLocalStore().close();
		app.getDataCache().close();
		// With the handler cleared, the instanceof CrashHandler check after restart can only pass
		// if start-up installs it again.
		Thread.setDefaultUncaughtExceptionHandler(null);
		PushManager.reset();
		// The flag is lowered before onCreate so that isInitialized reports the new init thread,
		// not the finished run from before.
		AppInitializer.initialized.set(false);
		app.onCreate();
		assertTrue(Host.until(AppInitializer::isInitialized, 5000));
	}

	/** Hands an intent to the receivers the manifest declares for it, as the system does. */
	private static void deliver(Intent intent) throws Exception {
		CMYApplication app = CMYApplication.getInstance();
		// The receivers come from the manifest's declared filters, and an empty list fails with
		// the intent's text.
		List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertFalse(intent.toString(), receivers.isEmpty());
		for (ResolveInfo info : receivers) {
			((BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
		}
	}

	private static Intent notificationClick(String customContent) {
		return new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK).putExtra(FrontiaPushMessageReceiver.EXTRA_TITLE, "t")
				.putExtra(FrontiaPushMessageReceiver.EXTRA_DESCRIPTION, "d")
				.putExtra(FrontiaPushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent);
	}

	@Test
	public void j46StartupOpensStoresSetsCrashHandlerAndHandsPushTheStoredSettings() {
		// The default location is the start's last write.
		assertTrue(Host.until(() -> "39.91489,116.40387".equals(prefs().get("location", "")), 5000));
		assertNotNull(ReflectionHelpers.getField(CMYApplication.getInstance().getLocalStore(), "db"));
		assertNotNull(ReflectionHelpers.getField(CMYApplication.getInstance().getDataCache(), "db"));
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

		// The allowed window is 9:00 to 21:30, so the no-disturb period expected below is its
		// complement, from 21:30 to 9:00.
		prefs().put("push_time_limit", "9:00-21:30");
		prefs().put("push_tag_add", "push_msg_sys,push_msg_coupon");
		prefs().put("push_tag_del", "push_msg_check");
		prefs().put("location", "30.27,120.15");
		restart();
		// The array holds start hour, start minute, end hour and end minute: 21,30 to 9,0 comes
		// from the stored window read back to front.
		assertArrayEquals(new int[] { 21, 30, 9, 0 }, PushManager.getNoDisturbMode());
		// With push_msg_check listed for removal, only the two added tags are expected. Location
		// keeps the stored value across the restart.
		assertEquals("[push_msg_sys, push_msg_coupon]", PushManager.getTags().toString());
		assertEquals("30.27,120.15", prefs().get("location", ""));
		assertNotNull(ReflectionHelpers.getField(CMYApplication.getInstance().getLocalStore(), "db"));
		assertNotNull(ReflectionHelpers.getField(CMYApplication.getInstance().getDataCache(), "db"));
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

		prefs().remove("push_time_limit");
		prefs().remove("push_tag_add");
		prefs().remove("push_tag_del");
		restart();
		// With the three keys removed, start-up falls back to 23:00 to 8:30 and the six tags
		// below, in this order.
		assertArrayEquals(new int[] { 23, 0, 8, 30 }, PushManager.getNoDisturbMode());
		assertEquals("[push_msg_sys, push_msg_huodong, push_msg_maintain, push_msg_meirong, push_msg_check, push_msg_coupon]",
				PushManager.getTags().toString());
	}

	@Test
	public void j47CrashIsReportedToastedAndTheAppClosed() throws Exception {
		Activity main = Host.main();
		// A one-element array lets the anonymous SecurityManager record the exit status. The
		// previous manager is kept so that finally can restore it.
		int[] exit = { 0 };
		SecurityManager keep = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission keeps the test JVM running normally while only exit
			// is intercepted.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exit[0] = status;
				// Throwing stops System.exit, so the JVM running the tests survives the handler's
				// exit call.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crashing.start();
			// The default handler runs on the crashing thread, so joining it waits for the whole
			// crash path, capped at ten seconds.
			crashing.join(10000);
		} finally {
			System.setSecurityManager(keep);
		}
		assertEquals(1, exit[0]);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(main.isFinishing());
		// A null db shows the handler closed the local store before exiting.
		assertNull(ReflectionHelpers.getField(CMYApplication.getInstance().getLocalStore(), "db"));
		String log = new String(Files.readAllBytes(new File(main.getFilesDir(), "crash.log").toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("java.lang.IllegalStateException: boom"));
		assertEquals(main.getString(R.string.app_exception_str), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j48PushIdsAreStoredAndSentAtTheNextStart() throws Exception {
		Host.main();
		Intent bind = null;
		// The loop keeps the last broadcast whose method extra is bind. That broadcast's ids are
		// the ones expected in preferences.
		for (Intent sent : shadowOf(CMYApplication.getInstance()).getBroadcastIntents()) {
			if ("bind".equals(sent.getStringExtra(FrontiaPushMessageReceiver.EXTRA_METHOD))) {
				bind = sent;
			}
		}
		assertNotNull(bind);
		deliver(bind);
		String userId = bind.getStringExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID);
		assertEquals(userId, prefs().get("push_user_id", ""));
		assertEquals(bind.getStringExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID), prefs().get("push_channel_id", ""));
		assertEquals(true, prefs().get("baidu_binded", false));
		// A second launch runs start-up again, which sends the stored push user id to the server's
		// first user record.
		Host.launch();
		Host.run(2000);
		assertEquals(userId, ApiServer.data().getJSONArray("users").getJSONObject(0).getString("push_user_id"));
	}

	@Test
	public void j49NotificationOpensTheOrderOrRepairItNames() throws Exception {
		Host.login();
		deliver(notificationClick("{\"biz_type\":1,\"msg_type\":2,\"resource\":\"5004\"}"));
		Intent[] opened = new Intent[1];
		// The assignment inside the lambda stores the intent that ends the wait, so it can be
		// checked after until returns.
		assertTrue(Host.until(() -> (opened[0] = Host.nextStarted()) != null, 5000));
		assertEquals(CMYOrderInfoServiceActivity.class.getName(), opened[0].getComponent().getClassName());
		assertEquals("5004", opened[0].getStringExtra("order_id"));
		Activity order = Host.start(opened[0]);
		Host.run(1500);
		assertTrue(Host.texts(order), Host.texts(order).contains("81234570"));
		deliver(notificationClick("{\"biz_type\":1,\"msg_type\":3,\"resource\":\"202612020002\"}"));
		assertTrue(Host.until(() -> (opened[0] = Host.nextStarted()) != null, 5000));
		assertEquals(CMYReceptionInfoNotPayActivity.class.getName(), opened[0].getComponent().getClassName());
		Activity repair = Host.start(opened[0]);
		Host.run(1500);
		assertTrue(Host.texts(repair), Host.texts(repair).contains("左前门有划痕需要补漆"));
		// a paid case still in service: its shop opens on the map and its order can be looked up
		org.json.JSONArray cases = ApiServer.data().getJSONArray("cases");
		// The last case in the stub data gets over_status "0" before its notification is
		// delivered, and that notification then opens the paid-case screen.
		cases.getJSONObject(cases.length() - 1).put("over_status", "0");
		deliver(notificationClick("{\"biz_type\":1,\"msg_type\":3,\"resource\":\"202612030003\"}"));
		assertTrue(Host.until(() -> (opened[0] = Host.nextStarted()) != null, 5000));
		assertEquals(CMYReceptionInfoPayActivity.class.getName(), opened[0].getComponent().getClassName());
		Activity paid = Host.start(opened[0]);
		Host.run(1500);
		paid.findViewById(R.id.reception_situation_store_address).performClick();
		assertEquals(CMYChooseMerchantMapActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		paid.findViewById(R.id.reception_situation_order_btn).performClick();
		assertTrue(Host.until(() -> (opened[0] = Host.nextStarted()) != null, 5000));
		// The order button opens the order with id 5007, read from the paid case's data.
		assertEquals("5007", opened[0].getStringExtra("order_id"));
	}

	@Test
	public void j49NotificationRouting() throws Exception {
		// No login happens here, and each of the three notifications opens the screen shown from
		// its biz_type and msg_type pair. The resource is passed on as the web screen's URL extra.
		deliver(notificationClick("{\"biz_type\":2,\"msg_type\":5,\"resource\":\"http://m.shop.example/\"}"));
		Intent web = Host.nextStarted();
		assertEquals(CMYWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.shop.example/", web.getStringExtra("key_intent_url"));
		deliver(notificationClick("{\"biz_type\":1,\"msg_type\":7,\"resource\":\"\"}"));
		assertEquals(CMYCouponActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		deliver(notificationClick("{\"biz_type\":6,\"msg_type\":1,\"resource\":\"\"}"));
		assertEquals(CMYMessageActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void j50SmsCodeFromA106SenderFillsTheRegisterForm() {
		Activity login = Host.start(new Intent(CMYApplication.getInstance(), com.evravex.wireless.activity.CMYLoginActivity.class));
		login.findViewById(R.id.top_action_go_tv).performClick();
		Activity register = Host.follow();
		assertTrue(register instanceof CMYRegisterActivity);
		TextView code = (TextView) register.findViewById(R.id.cmy_register_edittext_verification);
		// The first message leaves the code field empty, and the second fills it with 4821. The
		// 200 ms runs let the register screen handle each broadcast.
		CMYApplication.getInstance().sendBroadcast(sms("13912345678", "Your code is 1234"));
		Host.run(200);
		assertEquals("", code.getText().toString());
		CMYApplication.getInstance().sendBroadcast(sms("1069012345", "【爱车养护】验证码4821，10分钟内有效"));
		Host.run(200);
		assertEquals("4821", code.getText().toString());
	}

	/** An SMS_RECEIVED broadcast holding one GSM deliver PDU (UCS-2 text). */
	private static Intent sms(String sender, String body) {
		// UTF-16BE gives two bytes per char, so "Your code is 1234" (17 chars) becomes 34 bytes of
		// user data.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
		pdu.write(0); // no SMSC
		pdu.write(0x04); // SMS-DELIVER
		// This byte holds the digit count, not the byte count: 11 for "13912345678", which pads to
		// 12 digits and 6 bytes.
		pdu.write(sender.length());
		pdu.write(0x81);
		// An odd digit count gets F appended so that the digits pair up, for example "13912345678"
		// becomes "13912345678F".
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written low digit first: "10" becomes 0x01 and the padded "8F" becomes
			// 0xF8.
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0); // protocol
		pdu.write(0x08); // UCS-2
		// Seven bytes fill the timestamp field that comes before the user data length.
		for (int i = 0; i < 7; i++) {
			pdu.write(0x11);
		}
		// write keeps only the low eight bits, so a body must stay within 127 chars for the length
		// to hold.
		pdu.write(text.length);
		pdu.write(text, 0, text.length);
		Bundle extras = new Bundle();
		// The PDU array and the 3gpp format are the extras an SMS_RECEIVED handler reads its
		// messages from.
		extras.putSerializable("pdus", new Object[] { pdu.toByteArray() });
		extras.putString("format", "3gpp");
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras);
	}
}
