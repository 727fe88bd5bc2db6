/*
 * Caches one merchant row's views, kept as the row view's tag.
 */
package com.evravex.wireless.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 
 * @说明 商户Holder
 * 
 */
public final class MerchantHolder {

	
	/**
	 * Made visible on every bind.
	 */
	public TextView showText;
	
	
	public TextView name;

	/**
	 * 星数
	 */
	public RatingBar rating;

	/**
	 * 距离
	 */
	public TextView distance;

	/**
	 * 地址
	 */
	public TextView address;

	/**
	 * 选择按钮
	 */
	public Button chooseButton;
	
	
	/**
	 * Hidden when the adapter is built with hideChoose.
	 */
	public LinearLayout chooseLayout;
}
