/*
 * Drives the account screens through Robolectric against a stub API server, and reads the server's
 * data back to check what the app stored. Each test resets the server data, then starts from the
 * launcher with first_enter false, either logged out (loginScreen) or logged in (mineTab). It
 * moves between screens by clicking views and following the activities they start. The asserts
 * cover server records, the preference store, toasts, dialogs and the next started intent.
 * profile, user and click are also used by AvatarNativeTest.
 */
package com.evravex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evravex.wireless.activity.CMYAgreementActivity;
import com.evravex.wireless.activity.CMYLoginActivity;
import com.evravex.wireless.activity.CMYMainActivity;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.core.PrefStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** J02-J07: register, log in, find or change the password, log out, the Mine tab, profile and avatar. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Phone used for registration; the register tests look up its SMS code and its user record by
	 * this value.
	 */
	static final String NEW_PHONE = "13900000001";

	@Before
	public void server() throws Exception {
		Host.server();
		// Resetting before each test keeps a password changed or a user added in one test from
		// reaching the next.
		ApiServer.reset();
	}

	private static PrefStore prefs() {
		return CMYApplication.getInstance().getPrefStore();
	}

	/**
	 * Scans the server's users array by mobile and returns null when none matches, which the
	 * refused-register test relies on.
	 */
	static JSONObject user(String mobile) throws Exception {
		for (int i = 0; i < ApiServer.data().getJSONArray("users").length(); i++) {
			JSONObject u = ApiServer.data().getJSONArray("users").getJSONObject(i);
			if (u.getString("mobile").equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private static String code(String mobile) throws Exception {
		// getJSONObject throws JSONException when no code exists for this phone, so call this only
		// after the app has requested one.
		return ApiServer.data().getJSONObject("codes").getJSONObject(mobile).getString("code");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Clicks, then runs Host for ms, so the assert that follows sees what the click started.
	 */
	static void click(Activity a, int id, long ms) {
		a.findViewById(id).performClick();
		Host.run(ms);
	}

	/** From the launcher, logged out: splash, the login-or-guide screen, its login button. */
	private static Activity loginScreen() {
		// first_enter is set false before launch, so the screen reached after the splash is the
		// one with go_guide_login.
		prefs().put("first_enter", false);
		Host.launch();
		Host.run(2000);
		Host.follow().findViewById(R.id.go_guide_login).performClick();
		return Host.follow();
	}

	/** From the launcher, logged in: splash, the main screen, its Mine tab. */
	private static Activity mineTab() {
		prefs().put("first_enter", false);
		// Logging in before launch makes the launch end on the main screen instead of the login
		// path.
		Host.login();
		Host.launch();
		Host.run(2000);
		Activity main = Host.follow();
		click(main, R.id.main_mine_layout, 2000);
		return main;
	}

	/** Login -> register; a code requested for NEW_PHONE. */
	private static Activity registerWithCode() {
		loginScreen().findViewById(R.id.top_action_go_tv).performClick();
		Activity register = Host.follow();
		type(register, R.id.cmy_register_edittext_phone, NEW_PHONE);
		register.findViewById(R.id.cmy_register_button).performClick();
		// Waits for the input layout to become visible after the code request, then checks
		// cmy_regsiter_showdate as well.
		assertTrue(Host.until(() -> register.findViewById(R.id.cmy_register_input_Layout).getVisibility() == View.VISIBLE, 5000));
		assertEquals(View.VISIBLE, register.findViewById(R.id.cmy_regsiter_showdate).getVisibility());
		return register;
	}

	@Test
	public void j02RegisterWithTheSmsCodeAndReadTheAgreement() throws Exception {
		Activity register = registerWithCode();
		// Calls onClick of the first ClickableSpan in the agreement text directly, as a tap on the
		// linked words would.
		TextView agreement = register.findViewById(R.id.text_agreement_show);
		((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
		Activity page = Host.follow();
		assertTrue(page instanceof CMYAgreementActivity);
		assertFalse(text(page, R.id.agreement_tv).isEmpty());

		// The register screen is still alive under the agreement page, so its fields are filled
		// afterwards.
		type(register, R.id.cmy_register_edittext_verification, code(NEW_PHONE));
		type(register, R.id.cmy_register_edittext_pwd, "secret123");
		register.findViewById(R.id.cmy_register_button).performClick();
		// Registration completes asynchronously, so the test waits for hasLogin and then runs 500
		// more before reading prefs and the next intent.
		assertTrue(Host.until(() -> prefs().hasLogin(), 10000));
		Host.run(500);
		assertEquals(NEW_PHONE, prefs().get("user_phone", ""));
		assertEquals("secret123", user(NEW_PHONE).getString("password"));
		assertEquals(CMYMainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		assertEquals(NEW_PHONE, CMYApplication.getInstance().getDataCache().getCurrentAccount().getPhone());
	}

	@Test
	public void registerRefusesAShortPasswordAndAWrongCode() throws Exception {
		Activity register = registerWithCode();
		// Makes a wrong code from the real one: add 1, wrap at 10000 and keep four digits, so 0420
		// gives 0421 and 9999 gives 0000.
		String wrong = String.format("%04d", (Integer.parseInt(code(NEW_PHONE)) + 1) % 10000);
		type(register, R.id.cmy_register_edittext_verification, wrong);
		type(register, R.id.cmy_register_edittext_pwd, "abc123");
		click(register, R.id.cmy_register_button, 1000);
		// The six-character abc123 is refused with the password-length toast.
		assertEquals(register.getString(R.string.cmy_str_Register_pwdlength), ShadowToast.getTextOfLatestToast());

		type(register, R.id.cmy_register_edittext_pwd, "secret123");
		click(register, R.id.cmy_register_button, 2000);
		// With a nine-character password the wrong code is refused by the server's message, and no
		// user or login is created.
		assertEquals("验证码不正确或已过期", ShadowToast.getTextOfLatestToast());
		assertNull(user(NEW_PHONE));
		assertFalse(prefs().hasLogin());
	}

	@Test
	public void j03LogInWithARememberedAccount() throws Exception {
		Host.login();
		// After clear, the login screen still prefills DEMO_PHONE, so the test expects the
		// remembered account to outlast the cleared session.
		prefs().clear();
		Activity login = loginScreen();
		assertEquals(Host.DEMO_PHONE, text(login, R.id.cmy_login_edittext_phone));
		type(login, R.id.cmy_login_edittext_phone, "13900000009");
		// The password field is empty before an account is picked from the list.
		assertEquals("", text(login, R.id.cmy_login_edittext_pwd));

		login.findViewById(R.id.img_more).performClick();
		// The account picker is the latest PopupWindow; row 0 of its adapter is bound fresh and
		// clicked through useracc_layout.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Picking the remembered account fills both the phone and the saved password.
		list.getAdapter().getView(0, null, list).findViewById(R.id.useracc_layout).performClick();
		assertEquals(Host.DEMO_PHONE, text(login, R.id.cmy_login_edittext_phone));
		assertEquals(Host.DEMO_PASSWORD, text(login, R.id.cmy_login_edittext_pwd));
		login.findViewById(R.id.cmy_login_button).performClick();
		// The login screen finishes on success, which the test waits for.
		assertTrue(Host.until(() -> login.isFinishing(), 10000));
		assertTrue(prefs().hasLogin());
		assertEquals("张三", prefs().get("user_name", ""));
		// current_car is stored as a string that includes 23800 from the seeded data.
		assertTrue(((String) prefs().get("current_car", "")).contains("23800"));
		assertEquals(CMYMainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
	}

	@Test
	public void loginRefusesAWrongPassword() {
		Activity login = loginScreen();
		type(login, R.id.cmy_login_edittext_phone, Host.DEMO_PHONE);
		type(login, R.id.cmy_login_edittext_pwd, "wrong999");
		click(login, R.id.cmy_login_button, 2000);
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().hasLogin());
		// A refused login keeps the login screen open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void j04FindThePasswordBySmsCode() throws Exception {
		Activity login = loginScreen();
		login.findViewById(R.id.login_find_pwd).performClick();
		Activity find = Host.follow();
		type(find, R.id.findpwd_phone, Host.DEMO_PHONE);
		click(find, R.id.findpwd_code_btn, 2000);
		assertEquals(View.VISIBLE, find.findViewById(R.id.findpwd_showdate).getVisibility());
		type(find, R.id.findpwd_code, code(Host.DEMO_PHONE));
		type(find, R.id.findpwd_password, "newpass99");
		find.findViewById(R.id.findpwd_submit).performClick();
		// The find screen finishes on success, and the server record then holds the new password.
		assertTrue(Host.until(() -> find.isFinishing(), 5000));
		assertEquals("newpass99", user(Host.DEMO_PHONE).getString("password"));

		// Back on the login screen, which is still open, the new password logs in.
		type(login, R.id.cmy_login_edittext_phone, Host.DEMO_PHONE);
		type(login, R.id.cmy_login_edittext_pwd, "newpass99");
		login.findViewById(R.id.cmy_login_button).performClick();
		assertTrue(Host.until(() -> prefs().hasLogin(), 10000));
	}

	@Test
	public void j04ChangeThePasswordInSettings() throws Exception {
		click(mineTab(), R.id.cmy_fragment_mine_head_rightbtn, 500);
		Activity settings = Host.follow();
		click(settings, R.id.cmy_activity_setting_updatepwd, 500);
		Activity change = Host.follow();
		// A wrong old password is tried first and refused with the server's toast.
		type(change, R.id.updatepwd_old, "wrong999");
		type(change, R.id.updatepwd_new, "newpass99");
		type(change, R.id.updatepwd_confirm, "newpass99");
		click(change, R.id.updatepwd_submit, 2000);
		assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());

		// Only the old field is retyped; new and confirm still hold newpass99.
		type(change, R.id.updatepwd_old, Host.DEMO_PASSWORD);
		change.findViewById(R.id.updatepwd_submit).performClick();
		assertTrue(Host.until(() -> change.isFinishing(), 5000));
		assertEquals("newpass99", user(Host.DEMO_PHONE).getString("password"));
		// The cached current account takes the new password too.
		assertEquals("newpass99", CMYApplication.getInstance().getDataCache().getCurrentAccount().getPassword());
	}

	@Test
	public void j05LogOut() {
		click(mineTab(), R.id.cmy_fragment_mine_head_rightbtn, 500);
		Intent intent = Host.nextStarted();
		// The settings intent is started through Host.start and kept, so a second settings screen
		// can be started from it after logout.
		Activity settings = Host.start(intent);
		click(settings, R.id.cmy_fragment_mine_button, 500);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cmy_dialog_message)).getText().toString().contains("退出登录"));
		ShadowDialog.getLatestDialog().findViewById(R.id.cmy_dialog_confirmbtn).performClick();
		Host.run(500);
		assertFalse(prefs().hasLogin());
		assertTrue(settings.isFinishing());
		Intent next = Host.nextStarted();
		assertEquals(CMYLoginActivity.class.getName(), next.getComponent().getClassName());
		// The login screen is opened with key_from "mine".
		assertEquals("mine", next.getStringExtra("key_from"));
		// Logged out, the same settings intent gives a screen with the logout button hidden.
		assertEquals(View.GONE, Host.start(intent).findViewById(R.id.cmy_fragment_mine_button).getVisibility());
	}

	@Test
	public void j06TheMineTabShowsTheAccountSummary() {
		Activity main = mineTab();
		assertEquals("张三", text(main, R.id.cmy_fragment_mine_username));
		// The two amounts are formatted differently: balance as "¥ 500.0" with a trailing tab, red
		// packet as "¥", a tab, then two decimals.
		assertEquals("¥ 500.0\t", text(main, R.id.cmy_fragment_mine_money_tv));
		assertEquals("¥\t30.00", text(main, R.id.cmy_hongbao_money_tv));
		assertEquals(View.VISIBLE, main.findViewById(R.id.cmy_fragment_mine_vip_img).getVisibility());
		assertEquals("2", text(main, R.id.cmy_mine_message_number_tv));
		assertEquals("1", text(main, R.id.text_orderpay_num));
		assertEquals("2", text(main, R.id.text_orderphz_num));
		assertEquals("1", text(main, R.id.text_orderdfw_num));
		assertEquals("2015款 1.6L 自动舒适版", text(main, R.id.cmy_fragment_mine_cat_model_tv));
		assertEquals("2", text(main, R.id.text_orderdpj_num));
		click(main, R.id.cmy_fragment_mine_img, 500);
		// The avatar opens the profile screen, checked by class name.
		assertEquals("com.evravex.wireless.activity.CMYUserInfoActivity", Host.nextStarted().getComponent().getClassName());
	}

	/** Mine -> avatar -> the profile screen, loaded. */
	static Activity profile() {
		click(mineTab(), R.id.cmy_fragment_mine_img, 500);
		Activity info = Host.follow();
		// Waits for the nickname to fill, which marks the profile as loaded; the wait is not
		// asserted, so a slow load fails at the caller's first check.
		Host.until(() -> text(info, R.id.userinfo_nickname).length() > 0, 5000);
		return info;
	}

	@Test
	public void j07EditTheProfile() throws Exception {
		Activity info = profile();
		assertEquals("老张", text(info, R.id.userinfo_nickname));
		info.findViewById(R.id.userinfo_nickname_layout).performClick();
		// The edit screen is started for a result; its result is handed back to info by hand
		// through receiveResult.
		Intent asked = Host.nextStarted();
		Activity edit = Host.start(asked);
		// Host.texts joins a row's label and value with a newline, as in "昵称\n老张".
		assertTrue(Host.texts(info).contains("昵称\n老张") && text(edit, R.id.top_action_title).equals("昵称"));
		type(edit, R.id.cmy_activity_edit_name, "小张");
		click(edit, R.id.top_action_go_tv, 100);
		shadowOf(info).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

		click(info, R.id.userinfo_gender_layout, 100);
		// Choosing lyout_female makes the server store sex "2".
		ShadowDialog.getLatestDialog().findViewById(R.id.lyout_female).performClick();
		click(info, R.id.userinfo_home_address, 100);
		// Confirms the address dialog with its default choice; the shown address is then compared
		// with the server record.
		ShadowDialog.getLatestDialog().findViewById(R.id.receiver_confirm_tv).performClick();
		String home = text(info, R.id.userinfo_home_address);

		info.findViewById(R.id.userinfo_save).performClick();
		assertTrue(Host.until(() -> info.isFinishing(), 5000));
		JSONObject u = user(Host.DEMO_PHONE);
		assertEquals("小张", u.getString("nickname"));
		assertEquals("2", u.getString("sex"));
		assertEquals(home, u.getString("home_address"));
		assertFalse(u.getString("home_area").isEmpty());
	}
}
