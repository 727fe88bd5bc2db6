/*
 * Shows ReceptionRecord entries in receptioncenter_item rows: the case code, a status badge, a
 * payment or completion label and the entry time. Each row opens its record's detail screen
 * through ReceptionCenterClickListener. A null list is treated as empty.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.model.ReceptionRecord;

import java.util.List;

public final class ReceptionCenterAdapter extends BaseAdapter {

	Context context;

	List items;

	public ReceptionCenterAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}


	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}


	public final Object getItem(int position) {
		return items == null ? null : (ReceptionRecord) items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}


	public final View getView(int position, View convertView, ViewGroup parent) {
		ReceptionCenterViewHolder holder;
		if (convertView == null) {
			holder = new ReceptionCenterViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.receptioncenter_item, null);
			holder.idText = (TextView) convertView.findViewById(R.id.receptioncenter_item_id);
			holder.contentText = (TextView) convertView.findViewById(R.id.receptioncenter_item_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.receptioncenter_item_time);
			holder.typeText = (TextView) convertView.findViewById(R.id.receptioncenter_item_type);
			holder.statusText = (TextView) convertView.findViewById(R.id.receptioncenter_item_status);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.reception_center_layout);

			convertView.setTag(holder);
		} else {
			holder = (ReceptionCenterViewHolder) convertView.getTag();
		}

		if (items != null) {
			ReceptionRecord record = (ReceptionRecord) items.get(position);

			holder.idText.setText(record.getCaseCode());
			holder.contentText.setText(record.getCaseCode());

			// Written as "0".equals, so any status other than "0", including null, takes the
			// second branch. That branch shows the label the first branch hides.
			if ("0".equals(record.getStatus())) {
				holder.typeText.setText(this.getString(R.string.cmy_str_mine_receptioncenter_not));
				holder.typeText.setBackgroundResource(R.drawable.img_yellow_re);
				
				holder.statusText.setVisibility(View.GONE);
			} else {
				holder.typeText.setText(this.getString(R.string.cmy_str_mine_receptioncenter_already));
				holder.typeText.setBackgroundResource(R.drawable.img_blue_re);
				
				holder.statusText.setVisibility(View.VISIBLE);
			}
			
			// getPaid must be non-null, and so must getOverStatus when paid is not "0". Unpaid
			// shows the not-paid text; paid shows not-finished for over status "0" and finished
			// for anything else.
			if(record.getPaid().equals("0"))
	        {
				holder.statusText.setText(this.getString(R.string.cmy_str_re_nopay));
	        }
	        else
	        {
	            if(record.getOverStatus().equals("0"))
	            {
	            	holder.statusText.setText(this.getString(R.string.cmy_str_re_nosuccess));
	            }
	            else
	            {
	            	holder.statusText.setText(this.getString(R.string.cmy_str_order_finished));
	            }
	        }

			// The literal string "null" counts as missing, so only the label is shown. Otherwise
			// the time is appended right after the label with no separator.
			if (TextUtils.isEmpty(record.getInstime()) || record.getInstime().equals("null")) {
				holder.timeText.setText(this.getString(R.string.cmy_str_repair_re_date));
			} else {
				holder.timeText.setText(this.getString(R.string.cmy_str_repair_re_date) + record.getInstime());
			}
			
			// A new listener per bind keeps a recycled row tied to the record it now shows.
			holder.layout.setOnClickListener(new ReceptionCenterClickListener(this, record));
		}
		return convertView;
	}

	/**
	 * Reads string resources through the context given at construction.
	 */
	private String getString(int resId) {
		return context.getResources().getString(resId);
	}
}
