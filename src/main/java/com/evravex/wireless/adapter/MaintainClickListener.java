/*
 * Handles clicks on level 3 maintenance rows. A user who is not logged in is sent to the login
 * screen for a result, with request code 11010 and "maintain_result" as key_from. Otherwise the
 * maintenance plan screen opens with the adapter's driver type. Both paths cast the adapter's
 * context to an activity.
 */
package com.evravex.wireless.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evravex.wireless.activity.CMYActivity;
import com.evravex.wireless.activity.CMYLoginActivity;
import com.evravex.wireless.activity.CMYMaintainPlanActivity;

final class MaintainClickListener implements View.OnClickListener {

	final MaintainResultAdapter adapter;

	MaintainClickListener(MaintainResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 没有登录
		if (!CMYActivity.isLoggedIn()) {
			Intent intent = new Intent(adapter.context, CMYLoginActivity.class);
			intent.putExtra("key_from", "maintain_result");
			((Activity) adapter.context).startActivityForResult(intent,
					11010);
			((CMYActivity) adapter.context).applyPushAnimation();
		}else {
			// Opened with startActivity, so unlike login no result comes back.
			Intent intent = new Intent(adapter.context, CMYMaintainPlanActivity.class);
			intent.putExtra("key_driverType", adapter.driverType);
			adapter.context.startActivity(intent);
			((CMYActivity) adapter.context).applyPushAnimation();
		}
	}
}
