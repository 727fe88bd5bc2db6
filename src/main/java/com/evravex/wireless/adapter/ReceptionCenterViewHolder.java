/*
 * Holds the views of one receptioncenter_item row, so ReceptionCenterAdapter finds them only once.
 */
package com.evravex.wireless.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ReceptionCenterViewHolder {
	public TextView idText;
	public TextView contentText;
	public TextView timeText;
	public TextView typeText;
	public TextView statusText;

	public RelativeLayout layout;
}
