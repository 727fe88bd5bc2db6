package com.evravex.wireless.adapter;

import android.widget.Button;
import android.widget.TextView;

/**
 * Caches one combo row's views. oilItem, filterItem and extraItem show stores one to three.
 */
public final class ComboHolder {

	public TextView title;

	public TextView price;

	public TextView oilItem;

	public TextView filterItem;

	public TextView extraItem;

	public Button chooseButton;
}
