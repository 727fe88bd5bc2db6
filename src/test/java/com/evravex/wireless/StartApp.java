/*
 * Drives one cold start for a person to look at rather than to assert on. It sets up the stub
 * host, shapes the stored state from the start.state property, then launches and lets the splash
 * run. It then moves to whatever screen the splash started and prints that screen's texts and a
 * rendered picture.
 */
package com.evravex.wireless;

import android.app.Activity;

import com.evravex.wireless.application.CMYApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): runs the app from its launcher as a phone does, through the splash to the
 * screen it hands over to, then prints that screen's texts and saves target/start.png.
 * Run with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.state=first|out|in]
 * (a phone's state before the start: first run, the guide already seen, or the demo user logged in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Host.server();
		String state = System.getProperty("start.state", "first");
		// Any value but first marks the guide as seen, and only in also logs the demo user in, so
		// out and in share this step.
		if (!"first".equals(state)) {
			CMYApplication.getInstance().getPrefStore().put("first_enter", false);
		}
		if ("in".equals(state)) {
			Host.login();
		}
		Activity screen = Host.launch();
		Host.run(2000);
		Activity next = Host.follow();
		// Null means the splash started nothing, and then the splash itself is printed and saved.
		if (next != null) {
			screen = next;
			Host.run(3000);
		}
		System.out.println("== " + screen.getClass().getSimpleName() + " ==");
		System.out.println(Host.texts(screen));
		Host.screenshot(screen, new File("target/start.png"));
		System.out.println("screenshot: target/start.png");
	}
}
