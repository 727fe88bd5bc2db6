/*
 * Maps a click on each of the three tab layouts to a ViewPager page, 0, 1 or 2 in the order
 * listed. A click from any other view id is ignored.
 */
package com.evravex.wireless.activity;

import android.view.View;

import com.evravex.wireless.R;

/**
 * 
 * 接待中心导航切换
 * 
 *
 */
public final class ReceptionTabClickListener implements View.OnClickListener{
	final CMYReceptionCenterActivity activity;
	public ReceptionTabClickListener(CMYReceptionCenterActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		// Each tab layout must have this listener set for its click to reach the switch.
		switch (view.getId()) {
		case R.id.cmy_activity_mine_rc_all_layout: // 全部
			activity.viewPager.setCurrentItem(0);
			break;
		case R.id.cmy_activity_mine_rc_already_layout: // 已付款
			activity.viewPager.setCurrentItem(1);
			break;
		case R.id.cmy_activity_mine_rc_not_layout: // 未付款
			activity.viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}	
}
