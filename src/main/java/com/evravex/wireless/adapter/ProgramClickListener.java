package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.R;
import com.evravex.wireless.service.ProductReview;

final class ProgramClickListener implements View.OnClickListener {

	final ProgramAdapter adapter;

	final int position;

	final ProgramHolder holder;

	ProgramClickListener(ProgramAdapter adapter, int position, ProgramHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The flag is flipped before summing, so the total already includes this change.
		boolean isSelected = !adapter.selected[position];
		adapter.selected[position] = isSelected;
		double total = 0.0D;
		// The total is the sum of prices of all selected items; for example, selected prices 100
		// and 50 give 150. The selected array must not be longer than the item list.
		for (int i = 0; i < adapter.selected.length; i++)
			if (adapter.selected[i]) {
				ProductReview item = (ProductReview) adapter.items.get(i);
				total += item.getPrice();
			}
		adapter.listener.onTotalChanged(total);

		// The image is updated on the holder captured when the row was bound.
		if (isSelected) {
			holder.status.setImageDrawable(adapter.context.getResources()
					.getDrawable(R.drawable.img_selected));
		} else {
			holder.status.setImageDrawable(adapter.context.getResources()
					.getDrawable(R.drawable.img_noselected));
		}
	}
}
