/*
 * Snaps qualityRating to whole stars by cutting each new rating at its decimal point.
 */
package com.evravex.wireless.activity;

import android.widget.RatingBar;

final class EvaluateSecondRatingListener implements RatingBar.OnRatingBarChangeListener{
	final CMYOrderInfoEvaluateActivity activity;
	EvaluateSecondRatingListener(CMYOrderInfoEvaluateActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		String string = String.valueOf(rating);
		// String.valueOf(4.5f) gives "4.5", so the text before "." is "4" and 4.0 is set.
		float wholeStars = Float.parseFloat(string.substring(0,
				string.indexOf(".")));
		activity.qualityRating.setRating(wholeStars);
	}
}
