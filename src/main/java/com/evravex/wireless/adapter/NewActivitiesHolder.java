/*
 * Caches the four views of a promotion row for NewActivitiesAdapter.
 */
package com.evravex.wireless.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one new-activities row.
 */
public final class NewActivitiesHolder {
	public ImageView image;
	public TextView name;
	public TextView desc;
	public TextView time;
}
