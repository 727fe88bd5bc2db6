/*
 * Lets the user switch six push-notification categories on or off and choose a time window for
 * pushes. The toggle at index i stands for pushTags[i], so the two arrays must keep the same
 * order. onCreate restores the toggles from the saved push_tag_add list and the time text from
 * push_time_limit. The time picker is opened with request code 106, and its answer returns through
 * onActivityResult. Changes are only saved in onDestroy, which, when the network is reachable,
 * stores the on and off tag lists and the time text and registers the tags with PushManager.
 */
package com.evravex.wireless.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.android.pushservice.PushManager;
import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;
import com.evravex.wireless.application.CMYApplication;
import com.evravex.wireless.pop.CMYSelectTimePopWindow;
import com.evravex.wireless.util.TextFormatUtils;
import com.evravex.wireless.view.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class CMYPushSettingActivity extends CMYActivity {
	private ToggleButton msgSysTb; // 系统通知
	private ToggleButton msgHuodongTb;// 品牌活动
	private ToggleButton msgMaintainTb; // 维修通知
	private ToggleButton msgBeautyTb; // 美容通知
	private ToggleButton msgCheckTb; // 年检通知
	private ToggleButton msgCouponTb; // 优惠通知
	private ToggleButton[] toggles;
	private TextView timeLimitTv; // 推送时间限制
	private List selectedTags = new ArrayList();
	private List unselectedTags = new ArrayList();
	/**
	 * Push tag names, one per toggle in the order of the toggles array; these exact strings are
	 * stored in preferences and passed to PushManager.
	 */
	private String[] pushTags = { "push_msg_sys", "push_msg_huodong", "push_msg_maintain", "push_msg_meirong", "push_msg_check", "push_msg_coupon" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmy_activity_push_setting);
		initTopBar();
		titleView.setText(R.string.cmy_str_push_setting);
		msgSysTb = (ToggleButton) findViewById(R.id.push_msg_sys_tb);
		msgHuodongTb = (ToggleButton) findViewById(R.id.push_msg_huodong_tb);
		msgMaintainTb = (ToggleButton) findViewById(R.id.push_msg_maintain_tb);
		msgBeautyTb = (ToggleButton) findViewById(R.id.push_msg_beauty_tb);
		msgCheckTb = (ToggleButton) findViewById(R.id.push_msg_check_tb);
		msgCouponTb = (ToggleButton) findViewById(R.id.push_msg_coupon_tb);
		toggles = new ToggleButton[] { msgSysTb, msgHuodongTb, msgMaintainTb,
				msgBeautyTb, msgCheckTb, msgCouponTb };
		timeLimitTv = (TextView) findViewById(R.id.push_time_limit_tv);
		timeLimitTv.setOnClickListener(this);
		// 查看有没有传tags
		String tagAdds = (String) CMYApplication.getInstance().getPrefStore()
				.get("push_tag_add", null);
		// With no saved tag list, the toggles keep their layout defaults. Otherwise a toggle is
		// checked only if its tag appears in the comma-separated list (none, when it is empty).
		if (tagAdds != null) {
			// Example: a saved "push_msg_sys,push_msg_coupon" checks the first and last toggles
			// and unchecks the other four.
			String[] addedTags = tagAdds.split(",");
			for (int i = 0; i < pushTags.length; i++) {
				boolean found = false;
				for (int j = 0; j < addedTags.length; j++) {
					if (addedTags[j].equals(pushTags[i])) {
						toggles[i].setChecked(true);
						found = true;
						break;
					}
				}
				if (!found) {
					toggles[i].setChecked(false);
				}
			}
		}
		// 查看限制时间
		String limit = (String) CMYApplication.getInstance().getPrefStore()
				.get("push_time_limit", "");
		// A missing or empty saved time leaves the text from the layout in place.
		if (!TextUtils.isEmpty(limit)) {
			timeLimitTv.setText(limit);
		}
	}

	@Override
	public final void onResponse(JsonObject resultObject) {
		// The body is empty, so any response delivered to this screen is ignored.
		return;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.push_time_limit_tv:
			// 出现时间选择 选择时间完后 带回来显示
			Intent timeLimit = new Intent();
			// The current text goes to the picker as intent_time; the picked value returns as
			// intent_date under request code 106.
			timeLimit.putExtra("intent_time", timeLimitTv.getText()
					.toString());
			startActivityForResultWith(CMYSelectTimePopWindow.class, timeLimit,
					106, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without a network, nothing is stored or sent, so toggle and time changes made on this
		// visit are dropped.
		if (!isNetworkAvailable()) {
			ToastManager.getInstance().show(
					R.string.cmy_str_net_not_available);
		} else {
			// Splits the six tags by toggle state; each tag ends up in exactly one of selectedTags
			// and unselectedTags.
			for (int i = 0; i < toggles.length; i++) {
				if (toggles[i].isChecked()) {
					selectedTags.add(pushTags[i]);// 把此push已开启的添加到list中
					// 将开启的tags从删除的list中移除
					if (unselectedTags.contains(pushTags[i]))
						unselectedTags.remove(pushTags[i]);
				} else {
					unselectedTags.add(pushTags[i]);// 把此push已关闭的添加到remove
												// list中
					// 将关闭的从选中的list中移除
					if (selectedTags.contains(pushTags[i]))
						selectedTags.remove(pushTags[i]);
				}
			}
			StringBuffer itemAdd = new StringBuffer();
			// With all toggles off push_tag_add is stored empty, and with all on push_tag_del, so
			// neither keeps tags of an earlier visit.
			if (selectedTags.size() > 0) {
				for (int i = 0; i < selectedTags.size(); i++) {
					// Each tag is followed by a comma, and TextFormatUtils.removeLastChar is
					// applied to the joined string before it is stored.
					itemAdd.append(selectedTags.get(i) + ",");
				}
				String tagAdds = itemAdd.toString();
				// 将要开启的tag存储
				CMYApplication
						.getInstance()
						.getPrefStore()
						.put("push_tag_add",
								TextFormatUtils.removeLastChar(tagAdds));
			} else {
				CMYApplication.getInstance().getPrefStore().put("push_tag_add", "");
			}
			if (unselectedTags.size() > 0) {
				StringBuffer itemDel = new StringBuffer();
				for (int i = 0; i < unselectedTags.size(); i++) {
					itemDel.append(unselectedTags.get(i).toString() + ",");
				}
				String tagDels = itemDel.toString();
				CMYApplication
						.getInstance()
						.getPrefStore()
						.put("push_tag_del",
								TextFormatUtils.removeLastChar(tagDels));
			} else {
				CMYApplication.getInstance().getPrefStore().put("push_tag_del", "");
			}
			// 调用推送的通知开关
			PushManager.setTags(context, selectedTags);
			PushManager.delTags(context, unselectedTags);
			// 存储时间
			CMYApplication
					.getInstance()
					.getPrefStore()
					.put("push_time_limit",
							timeLimitTv.getText().toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 106) {
			// A blank answer from the picker puts back the default time-limit text instead of
			// leaving the field empty.
			String str = data.getExtras().get("intent_date").toString();
			if (!TextUtils.isEmpty(str)) {
				timeLimitTv.setText(str);
			} else {
				timeLimitTv.setText(R.string.cmy_str_push_time_limit_default);
			}
		}
	}
}
