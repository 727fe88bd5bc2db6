/*
 * Holds the views of one maintenance result row, cached as the row view's tag.
 */
package com.evravex.wireless.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * @说明 保养项目Holder
 * 
 */
public final class MaintainResultHolder {
	/**
	 * 保养标志
	 */
	public ImageView logo;
	/**
	 * 具体保养项目
	 */
	public TextView title;
	/**
	 * 提示信息
	 */
	public TextView tip;

	/**
	 * Row container; only level 3 rows get a click listener on it.
	 */
	public RelativeLayout layout;
}
