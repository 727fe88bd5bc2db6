/*
 * Common reply handler for an activity's API requests. Success and failure both first close any
 * pull-to-refresh on the activity's scroll view or list, and dismiss its progress. A successful
 * reply is then routed by HTTP status and error_no. The routes are the login dialog, closing the
 * screen, the screen's error hooks or its success hooks. A failed request asks the screen to
 * reload and shows a toast chosen by connectivity.
 */
package com.evravex.wireless.activity;

import com.evravex.common.json.JsonObject;
import com.evravex.common.json.RequestListener;
import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.view.ToastManager;

import org.apache.http.Header;

/**
 * Shared by activities: every reply first ends any pull-to-refresh and hides progress, then is
 * dispatched by status and error_no.
 */
final class ActivityRequestListener extends RequestListener {

	final CMYActivity activity;

	ActivityRequestListener(CMYActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JsonObject response) {
		super.onSuccess(statusCode, headers, response);
		endRefresh();
		activity.dismissProgress();
		// Any HTTP status other than 200 is shown as no network, and the body is never read.
		if (statusCode != 200) {
			ToastManager.getInstance().show(R.string.cmy_str_net_not_available);
			return;
		}
		int error = response.optInt("error_no");
		// Only negative error_no values are errors; zero and positive values go to the screen's
		// success hooks.
		if (error < 0) {
			if (error == -1) {
				activity.showLoginDialog();
			} else if (error == -110) {
				// Stored credentials are removed before the login dialog shows.
				CMYApplication.getInstance().getPrefStore().remove("user_confirm");
				CMYApplication.getInstance().getPrefStore().remove("user_token");
				activity.showLoginDialog();
			} else if (error == -41) {
				// The screen closes with RESULT_OK, so its caller's onActivityResult sees success.
				activity.setResult(android.app.Activity.RESULT_OK);
				activity.finish();
			} else {
				// Screens pick out their own codes (e.g. -130, no car) here.
				activity.onRequestProgress(error);
				activity.onRequestError(response);
				ToastManager.getInstance().show(response.optString("error_info", ""));
			}
		} else {
			// onRequestSuccess always runs before onResponse for the same reply.
			activity.onRequestSuccess(response);
			activity.onResponse(response);
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JsonObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		endRefresh();
		activity.dismissProgress();
		// The toast tells the two failures apart by the session manager's connectivity state:
		// connected means the reply was unusable, not connected means no network.
		activity.onReload();
		ToastManager.getInstance().show(CMYApplication.getInstance().getSessionManager().isConnected() ? R.string.cmy_str_error_no_data
				: R.string.cmy_str_net_not_available);
	}

	/**
	 * Both views may exist on one screen; each non-null one is completed, and the list view is
	 * also finished through the static helper.
	 */
	private void endRefresh() {
		if (activity.pullScrollView != null) {
			activity.completeRefresh(activity.pullScrollView);
		}
		if (activity.listView != null) {
			activity.completeRefresh(activity.listView);
			CMYActivity.finishRefresh(activity.listView);
		}
	}
}
