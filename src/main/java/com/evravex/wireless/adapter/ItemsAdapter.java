/*
 * A null list counts as empty, so an adapter can be shown before setItems supplies rows.
 */
package com.evravex.wireless.adapter;

import java.util.List;

/**
 * A list adapter over one list of rows; a row's id is its position.
 */
abstract class ItemsAdapter extends BaseListAdapter {
	List items;

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list reference rather than copying it, then redraws.
	 */
	public final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
