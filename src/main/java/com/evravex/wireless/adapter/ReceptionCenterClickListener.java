/*
 * Opens the detail screen that matches a reception record's state, passes the case code to it
 * under intent_receptioncenter_object, then plays a slide transition. adapter.context must be an
 * Activity, or the cast at the end throws.
 */
package com.evravex.wireless.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evravex.wireless.R;
import com.evravex.wireless.activity.CMYReceptionInfoActivity;
import com.evravex.wireless.activity.CMYReceptionInfoNotPayActivity;
import com.evravex.wireless.activity.CMYReceptionInfoPayActivity;
import com.evravex.wireless.model.ReceptionRecord;

final class ReceptionCenterClickListener implements View.OnClickListener {

	final ReceptionCenterAdapter adapter;
	final ReceptionRecord item;
	
	ReceptionCenterClickListener(ReceptionCenterAdapter adapter, ReceptionRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		
		// Status "0" gives 1. Otherwise over status "1" gives 2; failing that, paid "1" gives 3
		// and paid "0" gives 4. Any other paid value leaves 0, for which the switch sets no class.
		int type = 0;
        if(item.getStatus().equals("0"))
        {
            type = 1;
        }
        else
        {
            if(item.getOverStatus().equals("1"))
            {
                type = 2;
            }
            else
            {
                //支付
                if(item.getPaid().equals("1"))
                {
                    type = 3;
                }
                
                //未支付
                if(item.getPaid().equals("0"))
                {
                    type = 4;
                }
            }
        }

        Intent intent = new Intent();
        switch (type) {
		// Types 1 and 2 open the same screen.
		case 1:
			intent.setClass(adapter.context, CMYReceptionInfoActivity.class);
			break;
			
		case 2:
			intent.setClass(adapter.context, CMYReceptionInfoActivity.class);
			break;
			
		case 3:
			intent.setClass(adapter.context, CMYReceptionInfoPayActivity.class);
			break;
			
		case 4:
			intent.setClass(adapter.context, CMYReceptionInfoNotPayActivity.class);
			break;

		default:
			break;
		}
        
        intent.putExtra("intent_receptioncenter_object",item.getCaseCode());
        // The transition override follows startActivity directly, so it takes effect for this
        // launch.
        adapter.context.startActivity(intent);
        // 添加切换动画
        ((Activity) adapter.context).overridePendingTransition(R.anim.push_activity_right_in, R.anim.push_activity_left_in);
		
	}
}
