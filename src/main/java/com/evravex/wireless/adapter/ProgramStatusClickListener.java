/*
 * Toggles the tapped row's flag in the adapter's checked array, calls notifyDataSetChanged so the
 * icon is redrawn, and then passes the entry to cartListener.onProgramAction.
 */
package com.evravex.wireless.adapter;

import android.view.View;

import com.evravex.wireless.service.OrderInfo;

final class ProgramStatusClickListener implements View.OnClickListener {
	final ProgramCartAdapter owner;
	final int position;
	final OrderInfo program;

	ProgramStatusClickListener(final ProgramCartAdapter adapter, final int position, final OrderInfo program) {
		super();
		this.owner = adapter;
		this.position = position;
		this.program = program;
	}

	@Override
	public void onClick(final View v) {
		this.owner.checked[this.position] = !this.owner.checked[this.position];
		this.owner.notifyDataSetChanged();
		this.owner.cartListener.onProgramAction(this.program);
	}
}
