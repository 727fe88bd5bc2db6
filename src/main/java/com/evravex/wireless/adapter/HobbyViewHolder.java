/*
 * Five views of one hobbies_item row, kept in the row's tag by HobbiesAdapter.getView.
 */
package com.evravex.wireless.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class HobbyViewHolder {
	public TextView idText;
	public ImageView imageView;
	public RelativeLayout layoutView;
	public TextView nameText;
	public TextView statusText;
}
