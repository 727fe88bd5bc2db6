/*
 * Model-year list that keeps the series adapter's rows and changes only what a tap on a row does.
 */
package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.activity.CMYActivity;
import com.evravex.wireless.model.BrandInfo;

import java.util.List;

/**
 * The model years of the chosen series, in rows like the series'. A tap completes the current car
 * and opens the add-car form.
 */
public final class TypeAdapter extends SeriesAdapter {

	public TypeAdapter(CMYActivity activity, List items) {
		super(activity, items);
	}

	@Override
	View.OnClickListener clickListener(BrandInfo type) {
		// Each call builds a new listener bound to this entry, so a tap knows which model year was
		// chosen.
		return new TypeClickListener(this, type);
	}
}
