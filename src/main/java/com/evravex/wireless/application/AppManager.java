/*
 * Keeps a static list of live activities and tears the app down in exitApp. It releases the
 * session, closes the local store and data cache, and stops the update service, ignoring any
 * error. It then finishes every tracked activity and clears the list.
 */
package com.evravex.wireless.application;

import android.app.Activity;

import com.evravex.wireless.service.UpdateService;

import java.util.LinkedList;
import java.util.List;

public final class AppManager {
	private static List<Activity> activities = new LinkedList();
	private static AppManager instance;

	private AppManager() {
		
	}

	public static AppManager getInstance() {
		if (instance == null)
			instance = new AppManager();
		return instance;
	}

	public static void addActivity(Activity activity) {
		if (activity != null)
			activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		if (activity != null)
			activities.remove(activity);
	}

	public static void exitApp(int exitCode) {
		CMYApplication.getInstance().getSessionManager().release();
		CMYApplication.getInstance().getLocalStore().close();
		CMYApplication.getInstance().getDataCache().close();
		try {
			UpdateService.stop();
		} catch (Exception ignored) {
		}
		if (activities != null) {
		    for (Activity activity:activities) {
		      if (activity != null)
		        activity.finish();
		    }
		}
		activities.clear();
		// Only exit code 1 also kills the process; any other code just finishes the activities.
		if (exitCode == 1) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
