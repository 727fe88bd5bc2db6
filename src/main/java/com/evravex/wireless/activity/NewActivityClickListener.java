/*
 * Links the promotions list to the web screen. The position indexes the activity's activities
 * list, and the url is passed under the key CMYWebActivity reads.
 */
package com.evravex.wireless.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.evravex.wireless.model.NewActivities;

/**
 * Opens the tapped promotion's url in CMYWebActivity; a promotion without one opens nothing.
 */
final class NewActivityClickListener implements AdapterView.OnItemClickListener {
	final CMYNewActivitiesActivity activity;

	NewActivityClickListener(CMYNewActivitiesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewActivities item = (NewActivities) activity.activities.get(position);
		// isEmpty covers both null and empty urls.
		if (!TextUtils.isEmpty(item.getUrl())) {
			Intent intent = new Intent();
			intent.putExtra("key_intent_url", item.getUrl());
			activity.startWebActivity(intent);
		}
	}
}
