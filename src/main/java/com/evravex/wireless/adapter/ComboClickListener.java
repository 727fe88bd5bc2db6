package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.service.ProductReview;

/**
 * Forwards the bound item's spId, spPid, combo title and price to the adapter's listener.
 */
final class ComboClickListener implements View.OnClickListener {

	final ComboAdapter adapter;

	final ProductReview item;

	ComboClickListener(ComboAdapter adapter, ProductReview item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Argument order matches onComboChosen: two ints, then the title string, then the price.
		adapter.listener.onComboChosen(item.getSpId(), item.getSpPid(),
				item.getComboTitle(), item.getPrice());
	}

}
