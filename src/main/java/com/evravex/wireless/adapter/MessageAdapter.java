/*
 * Binds user messages to rows with time, title, content and a read or unread mark. Unlike the
 * other adapters it extends BaseAdapter directly and tolerates a null list: getCount returns 0,
 * getItem returns null and getView skips binding. A row click goes through MessageClickListener to
 * the public listener field, which must be set first.
 */
package com.evravex.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.wireless.R;
import com.evravex.wireless.model.UserMessage;
import com.evravex.wireless.util.DateUtil;

import java.util.List;

/**
 * 消息通知的Adapter
 * 
 */
public final class MessageAdapter extends BaseAdapter {

	private Context context;

	/**
	 * May be null; the methods below check for that instead of failing.
	 */
	private List items;

	public MessageAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int index) {
		// The cast checks the type, so a non-UserMessage entry fails here rather than in the
		// caller.
		return (items == null) ? null : (UserMessage) items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MessageHolder vh = null;

		if (convertView == null) {

			// A new row is inflated straight from the context; only rows that are not recycled
			// reach this.
			convertView = LayoutInflater.from(context).inflate(R.layout.message_item,
					null);

			vh = new MessageHolder();

			// 设置时间
			vh.datetime = (TextView) convertView
					.findViewById(R.id.cmy_activity_message_item_datetime);

			// 设置标题
			vh.name = (TextView) convertView
					.findViewById(R.id.cmy_activity_message_name);

			// 设置信息内容
			vh.content = (TextView) convertView
					.findViewById(R.id.cmy_activity_message_context);

			vh.layout = (RelativeLayout) convertView.findViewById(R.id.message_item_layout);
			
			// 设置是否已读图标
			vh.image = (ImageView) convertView
					.findViewById(R.id.cmy_activity_message_img);
			
			vh.unreadLayout = (RelativeLayout) convertView.findViewById(R.id.layout_isread);
			
			convertView.setTag(vh);
		} else {
			vh = (MessageHolder) convertView.getTag();
		}
		
		// 消息对象
		if (items != null) {

			UserMessage data = (UserMessage) items.get(position);
			
			vh.datetime.setText(DateUtil.formatDate(data.getInstime()));
			vh.name.setText(data.getTitle());
			vh.content.setText(data.getContents());
			
			// 根据状态显示是否已读图标
			if (data.getStatus().equals("0")) {
				vh.unreadLayout.setBackgroundResource(R.drawable.img_message_notread);
				vh.image.setVisibility(View.VISIBLE);
				
			} else {
				vh.unreadLayout.setBackgroundResource(R.drawable.img_message_read);
				vh.image.setVisibility(View.GONE);
			}

			// Built on every bind so a click reports the message now shown in this row.
			vh.layout.setOnClickListener(new MessageClickListener(this, data));
			
		}
		return convertView;
	}

	/**
	 * Public and read by MessageClickListener without a null check.
	 */
	public MessageListener listener;

	public final void setListener(MessageListener listener) {
		this.listener = listener;
	}
}
