// Stand-in for the Baidu Frontia SDK's FrontiaPushMessageReceiver (no usable build of the SDK for
// this host): a BroadcastReceiver that turns the push intents below into the callbacks.
//  - ACTION_RECEIVE (answers of com.baidu.android.pushservice.PushManager): extra EXTRA_METHOD
//    "bind" / "unbind" / "set_tags" / "del_tags" / "list_tags", EXTRA_ERROR (int), EXTRA_REQUEST_ID,
//    and for bind EXTRA_APP_ID, EXTRA_USER_ID, EXTRA_CHANNEL_ID; for tags the String lists
//    EXTRA_SUCCESS_TAGS, EXTRA_FAILED_TAGS (set/del) or EXTRA_TAGS (list).
//  - ACTION_MESSAGE (a pass-through message): EXTRA_MESSAGE, EXTRA_CUSTOM_CONTENT -> onMessage.
//  - ACTION_NOTIFICATION_CLICK (a notification the user tapped): EXTRA_TITLE, EXTRA_DESCRIPTION,
//    EXTRA_CUSTOM_CONTENT -> onNotificationClicked.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_ERROR = "error";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_APP_ID = "app_id";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_SUCCESS_TAGS = "success_tags";
	public static final String EXTRA_FAILED_TAGS = "failed_tags";
	public static final String EXTRA_TAGS = "tags";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_DESCRIPTION = "description";

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContent);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContent);

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		} else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION),
					intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
		} else if (ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra(EXTRA_METHOD);
			int error = intent.getIntExtra(EXTRA_ERROR, 0);
			String requestId = intent.getStringExtra(EXTRA_REQUEST_ID);
			if ("bind".equals(method)) {
				onBind(context, error, intent.getStringExtra(EXTRA_APP_ID), intent.getStringExtra(EXTRA_USER_ID),
						intent.getStringExtra(EXTRA_CHANNEL_ID), requestId);
			} else if ("unbind".equals(method)) {
				onUnbind(context, error, requestId);
			} else if ("set_tags".equals(method)) {
				onSetTags(context, error, list(intent, EXTRA_SUCCESS_TAGS), list(intent, EXTRA_FAILED_TAGS), requestId);
			} else if ("del_tags".equals(method)) {
				onDelTags(context, error, list(intent, EXTRA_SUCCESS_TAGS), list(intent, EXTRA_FAILED_TAGS), requestId);
			} else if ("list_tags".equals(method)) {
				onListTags(context, error, list(intent, EXTRA_TAGS), requestId);
			}
		}
	}

	private static List<String> list(Intent intent, String key) {
		ArrayList<String> value = intent.getStringArrayListExtra(key);
		return value == null ? new ArrayList<String>() : value;
	}
}
