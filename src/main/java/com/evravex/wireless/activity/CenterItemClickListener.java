/*
 * Maps a tapped row to a goods id and asks the activity to open that goods' detail.
 */
package com.evravex.wireless.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evravex.wireless.service.GoodsItem;

/**
 * Opens the goods detail of the tapped center row.
 */
final class CenterItemClickListener implements AdapterView.OnItemClickListener {
	final CMYBaseCenterActivity activity;

	CenterItemClickListener(CMYBaseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the adapter, so it is whatever the adapter holds at that
		// position when tapped.
		GoodsItem item = (GoodsItem) activity.listAdapter.getItem(position);
		activity.openGoodsDetail(item.getGoodsId());
	}
}
