/*
 * Drives the app for the tests under Robolectric. It starts the stub ApiServer and advances the
 * main looper in small steps with short real sleeps, so replies from network threads can arrive.
 * It opens activities from intents as the system would, performs the demo login through the real
 * login screen, and reads or draws what a screen shows. All methods are static and act on the one
 * Robolectric application. Started activities are queued by the shadow application, and login,
 * follow and nextStarted take from that queue, so a caller must read the intent it wants before
 * making another of these calls.
 */
package com.evravex.wireless;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.ApiServer;

/** Does the phone's part for the start and the tests: launcher, main looper, screen reading. */
public final class Host {
	/** The user the server's seed data holds. */
	public static final String DEMO_PHONE = "13800000000";
	public static final String DEMO_PASSWORD = "demo1234";

	private Host() {
	}

	/** Starts the backend replacement once in this JVM, with its seed data fresh for each test. */
	public static void server() {
		ApiServer.start();
		try {
			ApiServer.reset();
		} catch (Exception e) {
			// A failing reset is rethrown unchecked, so the @Before method fails the test at once.
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper for about ms of app time, giving the network threads real time to answer. */
	public static void run(long ms) {
		// Each step moves the looper clock 50 ms and then sleeps 10 ms of real time; run(1000)
		// makes 20 steps, 1000 ms of app time but only about 200 ms of wall time for network
		// threads.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Interrupted: stepping stops and the method returns without the final idle.
				return;
			}
		}
		// A final idle runs whatever the last step posted for the current time.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Runs the looper until the check holds, at most ms. */
	public static boolean until(java.util.function.BooleanSupplier check, long ms) {
		// The check runs before each 100 ms step and once more after the budget, so a check that
		// turns true during the last step is still reported.
		for (long t = 0; t < ms; t += 100) {
			if (check.getAsBoolean()) {
				return true;
			}
			run(100);
		}
		return check.getAsBoolean();
	}

	/** Logs the seeded demo user in through the login screen, as a person does. */
	public static void login() {
		// start creates, starts and resumes the login screen; its fields and button are then
		// driven as a user would.
		android.app.Activity login = start(new Intent(RuntimeEnvironment.getApplication(),
				com.evravex.wireless.activity.CMYLoginActivity.class));
		((TextView) login.findViewById(R.id.cmy_login_edittext_phone)).setText(DEMO_PHONE);
		((TextView) login.findViewById(R.id.cmy_login_edittext_pwd)).setText(DEMO_PASSWORD);
		login.findViewById(R.id.cmy_login_button).performClick();
		// Waits for PrefStore to report a login, then gives the app a further second of looper
		// time to finish its follow-up work.
		until(() -> com.evravex.wireless.application.CMYApplication.getInstance().getPrefStore().hasLogin(), 10000);
		run(1000);
		// Empties the queue of started activities, so callers see only the activities they start
		// themselves.
		while (nextStarted() != null) {
		}
	}

	/** The main screen, logged in as the demo user with the guide seen: launcher, splash, main. */
	public static Activity main() {
		// Setting first_enter to false before launching makes the launcher path go on to the main
		// screen, which follow then opens.
		com.evravex.wireless.application.CMYApplication.getInstance().getPrefStore().put("first_enter", false);
		login();
		launch();
		run(2000);
		Activity main = follow();
		run(1500);
		return main;
	}

	/** Starts the app as the launcher does: the MAIN/LAUNCHER activity of the manifest. */
	public static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(intent);
	}

	/** Builds and shows the activity an intent names. */
	public static Activity start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup takes the activity through create, start, resume and visible, so the returned
			// activity is laid out and showing.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStarted() {
		// Each call removes the intent it returns from the shadow application's queue.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Follows the app's next started activity and shows it. */
	public static Activity follow() {
		Intent next = nextStarted();
		return next == null ? null : start(next);
	}

	/** The texts a person sees on the screen, one per line. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A hidden view is skipped with all its children, so text under an invisible parent never
		// appears.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Blank texts are left out and the others trimmed, one per line, in depth-first view
			// order.
			if (text != null && text.toString().trim().length() > 0) {
				out.append(text.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The window is measured and laid out at exactly 720 by 1280, so images come out the same
		// size whatever display is emulated.
		int width = 720;
		int height = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Creates any missing directories; a file with no parent directory would throw here.
		file.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
	}
}
