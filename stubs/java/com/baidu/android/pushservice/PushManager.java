// Stand-in for the Baidu push SDK's PushManager (the SDK binds to the vendor's push servers, not
// reachable here). No network: it keeps the state in static fields, readable through the getters
// below, and answers like the SDK with an app-local broadcast that
// com.baidu.frontia.api.FrontiaPushMessageReceiver turns into onBind / onSetTags / onDelTags.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {

	private static final Set<String> tags = new LinkedHashSet<String>();
	private static int[] noDisturbMode;

	public static synchronized void startWork(Context context, int loginType, String key) {
		Intent intent = answer("bind");
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_APP_ID, "stub-app");
		// The ids come from the key's hash and from loginType, so the same key always gives the
		// same ids, where the real SDK gets them from its servers.
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_USER_ID, "stub-user-" + Math.abs(String.valueOf(key).hashCode()));
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_CHANNEL_ID, "stub-channel-" + loginType);
		send(context, intent);
	}

	public static synchronized void setTags(Context context, List<String> list) {
		ArrayList<String> done = new ArrayList<String>();
		if (list != null) {
			for (String tag : list) {
				tags.add(tag);
				done.add(tag);
			}
		}
		// Every tag is reported as set and the failed list is always empty, while the real service
		// can reject tags.
		Intent intent = answer("set_tags");
		intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_SUCCESS_TAGS, done);
		intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_FAILED_TAGS, new ArrayList<String>());
		send(context, intent);
	}

	public static synchronized void delTags(Context context, List<String> list) {
		ArrayList<String> done = new ArrayList<String>();
		if (list != null) {
			for (String tag : list) {
				tags.remove(tag);
				done.add(tag);
			}
		}
		Intent intent = answer("del_tags");
		intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_SUCCESS_TAGS, done);
		intent.putStringArrayListExtra(FrontiaPushMessageReceiver.EXTRA_FAILED_TAGS, new ArrayList<String>());
		send(context, intent);
	}

	public static synchronized void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour, int endMinute) {
		noDisturbMode = new int[] { startHour, startMinute, endHour, endMinute };
	}

	public static synchronized List<String> getTags() {
		return new ArrayList<String>(tags);
	}

	/** { startHour, startMinute, endHour, endMinute } of the last setNoDisturbMode, or null. */
	public static synchronized int[] getNoDisturbMode() {
		return noDisturbMode == null ? null : noDisturbMode.clone();
	}

	/** Forgets all state, for tests sharing one JVM. */
	public static synchronized void reset() {
		tags.clear();
		noDisturbMode = null;
	}

	private static Intent answer(String method) {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_METHOD, method);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_ERROR, 0);
		intent.putExtra(FrontiaPushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
		return intent;
	}

	private static void send(Context context, Intent intent) {
		if (context == null) {
			return;
		}
		try {
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		} catch (RuntimeException e) {
			android.util.Log.e("PushManager", "broadcast failed", e);
		}
	}
}
