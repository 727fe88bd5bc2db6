package com.evravex.wireless.adapter;

/**
 * Receives a chosen combo as rating, like count, reviewer name and score, in that order.
 */
public abstract interface ComboChooseListener {
	public abstract void onComboChosen(int rating, int likeCount,
			String reviewer, double score);
}
