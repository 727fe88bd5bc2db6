package com.evravex.wireless.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evravex.wireless.R;
import com.evravex.wireless.service.ProductReview;

final class MyProgramItemClickListener implements AdapterView.OnItemClickListener {
	final CMYMyProgramActivity activity;
	MyProgramItemClickListener(CMYMyProgramActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			ProductReview item = (ProductReview) activity.items.get(
					position);
			// The index is recorded before branching, so it is set even when a toast returns
			// early.
			activity.selectedIndex = position;
			Intent intent = new Intent();
			// "sp" opens a service plan using getComboUrl as its URL; "mr" opens beauty booking
			// with getPid as the pid.
			if (item.getType().equals("sp")) {
				// 服务方案
				if (CMYMyProgramActivity.isInvalidUrl(item.getComboUrl())) {
					CMYMyProgramActivity.showToastRes(R.string.cmy_str_no_maintain_program);
					return;
				}
				intent.putExtra("key_intent_url",
						item.getComboUrl());
				// Request code 101 here and 102 below tell the two screens' results apart.
				activity.startActivityForResultWith(
						CMYMaintainComboActivity.class, intent,
						101, true);
			} else if (item.getType().equals(
					"mr")) {
				// 美容预定
				intent.putExtra("key_pid",
						item.getPid());
				activity.startActivityForResultWith(CMYBeautyComboActivity.class,
						intent, 102, true);
			} else {
				// Any other type only shows a toast when the price is 0; otherwise nothing starts.
				if (item.getPrice() == 0.0D) {
					CMYMyProgramActivity.showToastRes(R.string.cmy_str_no_maintain_program);
					return;
				}
			}
		}
}
