/*
 * Receives Baidu Frontia push callbacks. Binding stores the push user and channel IDs and sets
 * baidu_binded on success, and unbinding clears that flag on success. A clicked notification's
 * customContent JSON is dispatched on biz_type and msg_type. Either it sends an order or case
 * detail request, whose reply comes back through ReceiverResponseHandler to handleResponse, or it
 * opens a screen directly, with CMYMessageActivity as the fallback. appContext and pendingType
 * carry state from the click to the later reply.
 */
package com.evravex.wireless.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.evravex.common.json.JsonObject;
import com.evravex.common.json.RequestListener;
import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYBeautyCenterActivity;
import com.evravex.wireless.activity.CMYCouponActivity;
import com.evravex.wireless.activity.CMYMaintainCenterActivity;
import com.evravex.wireless.activity.CMYMessageActivity;
import com.evravex.wireless.activity.CMYWebActivity;
import com.evravex.wireless.api.ApiClient;
import com.evravex.wireless.helper.ApiResponseHandler;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.callback.ApiCallback;
import com.evravex.wireless.view.ToastManager;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;

public class CMYBaiduReceiver extends FrontiaPushMessageReceiver implements ApiCallback {

	/**
	 * Saved on each notification click so handleResponse, which runs after the request returns,
	 * has a context for opening detail screens.
	 */
	private Context appContext;

	/**
	 * 0 by default, 36 while an order detail request is pending, 37 for a case detail request. A
	 * newer click overwrites it before an older reply arrives.
	 */
	protected int pendingType = 0;

	/**
	 * One handler bound to this receiver, shared by both detail requests.
	 */
	RequestListener responseHandler = new ReceiverResponseHandler(this);

	@Override
	public void onBind(Context context, int errorCode, String appid, String userid, String channelid, String requestid) {
        // The IDs are stored whatever errorCode is; only the bound flag depends on success.
        CMYApplication.getInstance().getPrefStore().put("push_user_id", userid);
		CMYApplication.getInstance().getPrefStore().put("push_channel_id", channelid);

        if (errorCode == 0) {
            // 启用成功
            CMYApplication.getInstance().getPrefStore().put("baidu_binded", true);
        }
    }
	
	@Override
	public void onMessage(Context context, String messageString, String message) {

	}

	@Override
	public void onNotificationClicked(Context context, String title, String content, String customContent) {
		appContext = context;
		// A null or empty customContent opens nothing at all.
		if (!TextUtils.isEmpty(customContent)) {
			try {
				JsonObject json = new JsonObject(customContent);
				int bizType = json.getInt("biz_type");
				int msgType = json.getInt("msg_type");

                Intent intent = new Intent();
                // Starting an activity from a receiver's context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// an unmatched msg_type falls through to the following cases
				switch (bizType) {
				case 1:
					if (msgType == 2) {
						pendingType = 36;
						String orderId = json.getString("resource");

						RequestParams params = CMYApplication.getInstance().getPrefStore().createRequestParams();
						params.put("order_id", orderId);

						// Returning skips the message-list fallback; the detail screen opens only
						// once the asynchronous reply reaches handleResponse.
						ApiClient.requestApi("orderDetail", params, responseHandler);
						return;
					} else if (msgType == 3) {
						pendingType = 37;
						String caseCode = json.getString("resource");

						RequestParams params = CMYApplication.getInstance().getPrefStore().createRequestParams();
						params.put("case_code", caseCode);

						ApiClient.requestApi("CaseDetail", params, responseHandler);
						return;
					}
				// For example, biz_type 1 with msg_type 5 misses case 1's checks, runs into this
				// case and opens the web screen.
				case 2:
					if (msgType == 5) {
						String url = json.getString("resource");
						
						intent.setClass(context, CMYWebActivity.class);
						intent.putExtra("key_intent_url", url);
						context.startActivity(intent);
						return;
					}
				case 3:
					if (msgType == 4) {
						intent.setClass(context, CMYMaintainCenterActivity.class);
						context.startActivity(intent);
						return;
                    }
				case 4:
					if (msgType == 6) {
						intent.setClass(context, CMYBeautyCenterActivity.class);
						context.startActivity(intent);
						return;
                    }
				case 5:
                    // 优惠券
					if (msgType == 7) {
						intent.setClass(context, CMYCouponActivity.class);
						context.startActivity(intent);
						return;
                    }
					break;
				default:
					break;
				}

                // Reached whenever no case returned, for example biz_type 6, or biz_type 5 with
                // msg_type 8.
                Intent messageIntent = new Intent();
                messageIntent.setClass(context.getApplicationContext(), CMYMessageActivity.class);
                messageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(messageIntent);

			} catch (JSONException e) {
				// A parse failure is only logged, so no screen opens.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		if (errorCode == 0) {
			CMYApplication.getInstance().getPrefStore().put("baidu_binded", false);
		}
	}

	/**
	 * Called by ReceiverResponseHandler with a reply whose error_no is not negative. A null or
	 * empty reply shows the no-data toast, and any pendingType other than 36 or 37 does nothing.
	 */
	public final void handleResponse(JsonObject response) {
		if (response == null || response.length() == 0) {
			ToastManager.getInstance().show(R.string.cmy_str_no_data);
			return;
		}
		
		switch (pendingType) {
		case 36:
			ApiResponseHandler.showOrderDetail(response, appContext);
			break;
		case 37:
			ApiResponseHandler.showCaseDetail(response, appContext);
			break;

		default:
			break;
		}
	}

}
