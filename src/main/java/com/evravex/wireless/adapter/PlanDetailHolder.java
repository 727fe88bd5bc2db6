/*
 * Both views are rewritten on every bind by PlanDetailAdapter.
 */
package com.evravex.wireless.adapter;

import android.widget.TextView;

/**
 * Row views of a plan item row.
 */
public final class PlanDetailHolder {
	public TextView nameText;
	public TextView timeText;
}
