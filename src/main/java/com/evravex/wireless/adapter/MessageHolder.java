package com.evravex.wireless.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 消息通知的Holder
 * 
 */
public final class MessageHolder {
	
	/**
	 * 消息推送时间
	 */
	public TextView datetime;

	/**
	 * 消息推送标题
	 */
	public TextView name;

	/**
	 * 消息推送内容
	 */
	public TextView content;

	/**
	 * 消息是否已读
	 */
	public ImageView image;

	/**
	 * 消息栏目的布局
	 */
	public RelativeLayout layout;
	
	/**
	 * 消息是否已读布局
	 */
	public RelativeLayout unreadLayout;
}
