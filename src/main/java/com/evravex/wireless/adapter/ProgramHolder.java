package com.evravex.wireless.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * @说明 保养项目holder
 * 
 */
public final class ProgramHolder {
	/**
	 * 项目条目最左边标志
	 */
	public ImageView leftIcon;
	/**
	 * 查看明细标志
	 */
	public ImageView arrow;
	/**
	 * 选择标志
	 */
	public ImageView status;
	/**
	 * 具体项目
	 */
	public TextView title;

	/**
	 * 项目金额
	 */
	public TextView price;

	/**
	 * 数量
	 */
	public TextView count;
}
