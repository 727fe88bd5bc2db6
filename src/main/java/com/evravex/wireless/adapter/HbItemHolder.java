package com.evravex.wireless.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * 红包Item Holder
 * 
 */
public final class HbItemHolder {

	/**
	 * 红包Item所在的Layout
	 */
	public RelativeLayout layout;

	/**
	 * 红包信息：名称，金额
	 */
	public TextView text;

	/**
	 * 红包选择状态
	 */
	public ImageView selectImage;
}
