/*
 * Holds the image, layout and title views that one inflated choice row keeps in its tag.
 */
package com.evravex.wireless.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChoiceViewHolder {
	public ImageView   image;

	public LinearLayout  layout;

	public TextView    titleText;

	public ChoiceViewHolder() {
		super();
	}
}
