/*
 * Keeps the views of one cart row: the selection icon, logo, title, price, shop name, service
 * date, the shop layout and the choose-shop button.
 */
package com.evravex.wireless.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ProgramViewHolder {
	public ImageView         statusImage;

	public ImageView         logoImage;

	public TextView          titleText;

	public TextView          priceText;

	public TextView          shopText;

	public TextView          dateText;

	public RelativeLayout    shopLayout;

	public Button            chooseShopButton;
}
