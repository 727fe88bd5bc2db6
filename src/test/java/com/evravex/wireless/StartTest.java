/*
 * Checks where the splash hands over in each stored state: first run, guide already seen, and
 * logged in. Each test shapes the preferences and login before the launch, since the splash reads
 * them only when it starts. The logged-in case also builds the main screen from the started
 * intent, switches through its four tabs, recreates it, and checks the tabs again.
 */
package com.evravex.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evravex.wireless.activity.CMYGoGuideActivity;
import com.evravex.wireless.activity.CMYGuideActivity;
import com.evravex.wireless.activity.CMYMainActivity;
import com.evravex.wireless.application.CMYApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** J01: from the launcher through the splash to the guide, the login-or-guide screen, or the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void server() {
		Host.server();
	}

	/**
	 * Two seconds of looper time let the splash finish its delay, and the result is the activity
	 * it started, which the tests check only by type.
	 */
	private Activity afterSplash() {
		Host.launch();
		Host.run(2000);
		return Host.follow();
	}

	@Test
	public void firstRunShowsTheGuide() {
		assertTrue(afterSplash() instanceof CMYGuideActivity);
	}

	@Test
	public void loggedOutShowsLoginOrGuide() {
		CMYApplication.getInstance().getPrefStore().put("first_enter", false);
		assertTrue(afterSplash() instanceof CMYGoGuideActivity);
	}

	@Test
	public void loggedInShowsTheFourTabs() {
		CMYApplication.getInstance().getPrefStore().put("first_enter", false);
		Host.login();
		Host.launch();
		Host.run(2000);
		// The started intent is read rather than followed, so the main screen can be built from it
		// with a controller that can later recreate it.
		android.content.Intent next = Host.nextStarted();
		assertEquals(CMYMainActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<CMYMainActivity> controller = Robolectric.buildActivity(CMYMainActivity.class, next).setup();
		Activity main = controller.get();
		String[] tabs = { "planFragment", "mallFragment", "launchFragment", "mineFragment" };
		int[] ids = { R.id.main_plan_layout, R.id.main_discovery_layout, R.id.main_launch_layout, R.id.main_mine_layout };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(ids[i]).performClick();
			Host.run(1500);
			// Only tabs 0 to i are read, those clicked so far, and each must be visible exactly
			// when it is the tab just clicked.
			for (int j = 0; j <= i; j++) {
				Fragment tab = ReflectionHelpers.getField(main, tabs[j]);
				assertEquals(tabs[j], i == j, tab.isVisible());
			}
		}

		// Recreated (as a turn of the phone does), the screen keeps the four restored tabs: the plan tab
		// shows alone and each tab still switches.
		main = controller.recreate().get();
		Host.run(1500);
		// The fragment manager's internal list of added fragments is read by field name. A size of
		// four shows that recreation restored the tabs without adding a second set.
		java.util.List<?> added = ReflectionHelpers.getField(((FragmentActivity) main).getSupportFragmentManager(), "mAdded");
		assertEquals(4, added.size());
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(ids[i]).performClick();
			Host.run(500);
			for (Object tab : added) {
				// The comparison is by identity, so the fragment the activity now holds in that
				// field is the restored one that becomes visible.
				assertEquals(tabs[i], tab == ReflectionHelpers.getField(main, tabs[i]), ((Fragment) tab).isVisible());
			}
		}
	}
}
