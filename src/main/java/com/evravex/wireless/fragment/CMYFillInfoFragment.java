/*
 * Builds one form step from the shared layout, taking the title and button text from the two
 * resource ids, and routes a tap on the button to next(). Subclasses change those ids in their
 * constructors, before onCreateView reads them, and override next() to choose the step that
 * follows.
 */
package com.evravex.wireless.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evravex.common.json.JsonObject;
import com.evravex.wireless.R;

/**
 * Fill-info form, the first step (the car);
 * next shows the detail step through the
 * host's FragmentStateCallback. The later steps
 * differ in their texts and in that step.
 */
public class CMYFillInfoFragment extends CMYFragment {
	int titleText = R.string.cmy_str_fill_info;
	int buttonText = R.string.cmy_str_fill_next;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.cmy_fragment_fill_step, null);
		((TextView) rootView.findViewById(R.id.fill_step_title)).setText(titleText);
		Button nextButton = (Button) rootView.findViewById(R.id.fill_step_next);
		nextButton.setText(buttonText);
		nextButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.fill_step_next) {
			// The host activity must implement FragmentStateCallback, or this cast fails.
			next((FragmentStateCallback) mActivity);
		}
	}

	void next(FragmentStateCallback host) {
		host.showDetailStep();
	}

	@Override
	public final void onResponse(JsonObject jsonObject) {
	}
}
