/*
 * Routes HTTP results for a CMYFragment: success and failure both first end any pull-to-refresh on
 * refreshBase and listView and hide progress. On a 200 reply, "error_no" chooses the path:
 * negative codes are handled here with login prompts, dialogs, toasts or closing the activity, and
 * other codes reach fragment.onResponse. On a failure, fragment.onDataLoaded runs and a toast is
 * chosen by network availability.
 */
package com.evravex.wireless.fragment;

import com.evravex.common.json.JsonObject;
import com.evravex.common.json.RequestListener;
import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;

import org.apache.http.Header;

final class FragmentResponseHandler extends RequestListener {

	final CMYFragment fragment;

	FragmentResponseHandler(CMYFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			JsonObject response) {
		super.onSuccess(statusCode, headers, response);
		if (fragment.refreshBase != null) {
			fragment.completeRefresh(fragment.refreshBase);
		}
		if (fragment.listView != null) {
			fragment.completeRefresh(fragment.listView);
			CMYFragment.finishRefresh(fragment.listView);
		}
		fragment.hideProgress();
		// A non-200 reply only shows the network toast; onResponse is not called.
		if (statusCode != 200) {
			CMYFragment.showToast(R.string.cmy_str_net_not_available);
		} else {
			int error = response.optInt("error_no");
			// negative error codes are handled here; anything else goes to the fragment
			if (error < 0) {
				if (error == -1) {
					// loading is set by the refresh listeners before loadData; when it is set, the
					// user goes straight to login, otherwise a login dialog is shown unless the
					// host is CMYMainActivity.
					if (fragment.loading) {
						CMYFragment.showToast(R.string.cmy_str_login_first_tip);
						fragment.startLoginForResult();
					}
					else if (!fragment.mActivity.getClass().getName().equals(
							"com.evravex.wireless.activity.CMYMainActivity")) {
						fragment.showLoginDialog();
					}
				} else if (error == -110) {
					if (fragment.loading) {
						// A -110 reply clears the stored confirm and token entries before login is
						// started.
						CMYApplication.getInstance().getPrefStore().remove("user_confirm");
						CMYApplication.getInstance().getPrefStore().remove("user_token");
						CMYFragment.showToast(R.string.cmy_str_login_fail_tip);
						fragment.startLoginForResult();
					} else {
						if (!fragment.mActivity.getClass().getName()
								.equals(
										"com.evravex.wireless.activity.CMYMainActivity")) {
							fragment.showLoginDialog();
						}
					}
				} else if (error == -41) {
					// A -41 reply closes the host activity with RESULT_OK.
					fragment.mActivity.setResult(android.app.Activity.RESULT_OK);
					fragment.mActivity.finish();
				} else if (error == -130) {
					fragment.showDialog(R.string.cmy_str_car_store_null);
				} else {
					// A -120 reply shows a dialog and then also the "error_info" toast; any other
					// negative code, such as -5, shows only the toast.
					if (error == -120) {
						fragment.showDialog(R.string.cmy_str_car_main_null);
					}
					String info = response.optString("error_info", "");
					CMYFragment.showToast(info);
				}
			} else {
				fragment.onResponse(response);
			}
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JsonObject response) {
		super.onFailure(statusCode, headers, throwable, response);
		if (fragment.refreshBase != null) {
			fragment.completeRefresh(fragment.refreshBase);
		}
		if (fragment.listView != null) {
			fragment.completeRefresh(fragment.listView);
			CMYFragment.finishRefresh(fragment.listView);
		}
		// Called before hideProgress so the fragment can undo paging state, such as a page index
		// raised for load-more.
		fragment.onDataLoaded();
		fragment.hideProgress();
		CMYFragment.showToast(fragment.isNetworkAvailable() ? R.string.cmy_str_error_no_data
				: R.string.cmy_str_net_not_available);
	}
}
