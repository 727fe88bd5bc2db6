/*
 * Routes a detail reply to the matching screen. Fields of the order or case pick an activity
 * class, and open() starts it either as a slide-in from an activity or as a new task from a
 * non-activity context such as a receiver. A reply whose fields match no rule opens nothing.
 */
package com.evravex.wireless.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYOrderInfoEvaluateActivity;
import com.evravex.wireless.activity.CMYOrderInfoFinishedActivity;
import com.evravex.wireless.activity.CMYOrderInfoPayActivity;
import com.evravex.wireless.activity.CMYOrderInfoServiceActivity;
import com.evravex.wireless.activity.CMYOrderInfoTransportActivity;
import com.evravex.wireless.activity.CMYReceptionInfoActivity;
import com.evravex.wireless.activity.CMYReceptionInfoNotPayActivity;
import com.evravex.wireless.activity.CMYReceptionInfoPayActivity;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.model.ReceptionDetail;

/**
 * Opens the screen for an orderDetail or CaseDetail reply, from an activity or from the push
 * receiver.
 */
public final class ApiResponseHandler {

	/**
	 * Keeps the whole orderDetail reply as pref "order_info" (the order screens show it from there)
	 * and opens the screen for the order's state, with the same table as the order list. Throws
	 * NumberFormatException when signoff_status is not a number.
	 */
	public static void showOrderDetail(JsonObject response, Context context) {
		JsonObject order = response.getJsonObject("data");
		String orderStatus = order.getString("order_status");
		String isReport = order.getString("is_report");
		int signoffStatus = Integer.parseInt(order.getString("signoff_status"));
		Class target = null;
		// Example: order_status "1" with signoff_status 0 or 1 opens transport, and with 2 opens
		// service. Status "2" splits on is_report, and status "0" needs is_report "0". Any other
		// mix, such as status "1" with signoff 3, leaves target null.
		if (orderStatus.equals("1") && signoffStatus < 2) {
			target = CMYOrderInfoTransportActivity.class;
		} else if (orderStatus.equals("1") && signoffStatus == 2) {
			target = CMYOrderInfoServiceActivity.class;
		} else if (orderStatus.equals("2") && isReport.equals("0")) {
			target = CMYOrderInfoEvaluateActivity.class;
		} else if (orderStatus.equals("2") && isReport.equals("1")) {
			target = CMYOrderInfoFinishedActivity.class;
		} else if (orderStatus.equals("0") && isReport.equals("0")) {
			target = CMYOrderInfoPayActivity.class;
		}
		// The reply is saved only when a screen will open, so an unmatched reply leaves the
		// earlier order_info in place.
		if (target != null) {
			CMYApplication.getInstance().getPrefStore().put("order_info", response.toString());
			Intent intent = new Intent(context, target);
			intent.putExtra("order_id", order.getString("order_id"));
			open(context, intent);
		}
	}

	/**
	 * Opens the screen for the case in a CaseDetail reply, as the reception list does: not answered
	 * or finished to the info screen, else paid or unpaid. The case goes along with the intent.
	 */
	public static void showCaseDetail(JsonObject response, Context context) {
		JsonObject data = response.getJsonObject("data");
		JsonObject info = data.getJsonObject("case_info");
		Class target = null;
		// status "0" or over_status "1" is checked before paid is read, so a finished case opens
		// the info screen whatever its paid value.
		if (info.getString("status").equals("0") || info.getString("over_status").equals("1")) {
			target = CMYReceptionInfoActivity.class;
		} else if (info.getString("paid").equals("1")) {
			target = CMYReceptionInfoPayActivity.class;
		} else if (info.getString("paid").equals("0")) {
			target = CMYReceptionInfoNotPayActivity.class;
		}
		if (target != null) {
			Intent intent = new Intent(context, target);
			intent.putExtra("intent_receptioncenter_object", info.getString("case_code"));
			intent.putExtra("intent_lanuch_object", new ReceptionDetail(data));
			open(context, intent);
		}
	}

	private static void open(Context context, Intent intent) {
		// From an activity, overriding the transition right after startActivity gives the push
		// animation.
		if (context instanceof Activity) {
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_activity_right_in,
					R.anim.push_activity_left_in);
		} else {
			// A non-activity context has no task of its own, so Android needs
			// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
